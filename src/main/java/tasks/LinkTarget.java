/*
 * Immutable holder of a name, description, URI and tag, all set once by the constructor; the class
 * exposes no getters.
 */
package tasks;

import android.net.Uri;

public final class LinkTarget {
    private final String name;
    private final String desc;
    private final Uri uri;
    private final String tag;

    public LinkTarget(String name, String desc, Uri uri, String tag) {
        this.name = name;
        this.desc = desc;
        this.uri = uri;
        this.tag = tag;
    }

}

package tasks;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public final class Link {
    private List<LinkTarget> targets;
    private Uri mainUri;
    private Uri thumbUri;

    /**
     * A null list becomes an immutable empty list, so targets is never null.
     */
    public Link(Uri main, List<LinkTarget> targets, Uri thumb) {
        this.mainUri = main;
        this.targets = targets == null ? Collections.<LinkTarget>emptyList() : targets;
        this.thumbUri = thumb;
    }

}

package tasks;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public final class Beat {
    private List<SpecialAttack> attacks;
    private Uri mainUri;
    private Uri thumbUri;

    /**
     * A null list becomes an immutable empty list, so attacks is never null.
     */
    public Beat(Uri main, List<SpecialAttack> s, Uri thumb) {
        this.mainUri = main;
        this.attacks = s == null ? Collections.<SpecialAttack>emptyList() : s;
        this.thumbUri = thumb;
    }

}

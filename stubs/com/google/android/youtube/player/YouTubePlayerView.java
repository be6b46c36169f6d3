// Stand-in for the YouTube player API's YouTubePlayerView (a vendor library not served here):
// a plain, empty view where the player would draw.
package com.google.android.youtube.player;

import android.content.Context;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
    public YouTubePlayerView(Context context) {
        super(context);
    }
}

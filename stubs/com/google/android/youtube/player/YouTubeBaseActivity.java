// Stand-in for the YouTube player API's YouTubeBaseActivity (a vendor library not served here):
// a plain Activity that hosts a player view.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}

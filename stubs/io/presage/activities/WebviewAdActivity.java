// Stand-in for the ad SDK's web view ad activity: a plain Activity.
package io.presage.activities;

import android.app.Activity;

public class WebviewAdActivity extends Activity {
}

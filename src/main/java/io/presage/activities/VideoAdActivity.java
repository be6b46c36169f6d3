/*
 * Shows a YouTube video advert by layering a YouTubePlayerView over a full-screen WebView in one
 * FrameLayout. onCreate looks the advert up by the id in the intent, reads its playback and layout
 * settings from the dispatcher parameters, and registers two JavaScript objects: Presage for
 * actions and parameters, and PresageVideo for player control. Player events come back through the
 * VideoEventListener callbacks, which call functions on the page's VideoCallback object. While the
 * player is hidden, savedBottomMargin holds its real bottom margin; while it is shown, the field
 * holds -1. Any pause reports a cancel unless the ad has already ended, and then finishes the
 * activity.
 */
package io.presage.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;

import io.presage.actions.ActionDispatcher;
import io.presage.ads.Advert;
import io.presage.ads.AdvertManager;
import io.presage.params.AdvertParams;
import io.presage.utils.DisplayUtils;
import io.presage.utils.Logger;
import io.presage.utils.video.VideoEventListener;
import io.presage.utils.video.VideoPlayerController;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("deprecation")
public class VideoAdActivity extends YouTubeBaseActivity implements VideoEventListener {

    /**
     * The page that drives the ad; player events are sent to it as javascript: URLs.
     */
    WebView webView;

    /**
     * Set to null once the advert's end has been reported, so that onPause does not report it a
     * second time.
     */
    Advert advert;
    /**
     * Plays the video in playerView and reports back through this activity's listener callbacks.
     */
    VideoPlayerController controller;

    /**
     * removeVideo can set this to null; after that, showing and hiding are skipped.
     */
    YouTubePlayerView playerView;

    /**
     * Holds -1 while the player is on screen; while it is hidden, holds the bottom margin to
     * restore.
     */
    int savedBottomMargin;

    public VideoAdActivity() {
        Logger.debug("VideoAdActivity", "VideoAdActivity construction");
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final FrameLayout layout = new FrameLayout(this);
        // The content view and the WebView share these parameters, so both fill the screen.
        final FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        LP.setMargins(0, 0, 0, 0);

        setContentView(layout, LP);

        // Starts in the shown state; it changes below only for show types other than DIRECT.
        this.savedBottomMargin = -1;
        final String advertId = getIntent().getExtras().getString(
                "io.presage.extras.ADVERT_ID");
        this.advert = AdvertManager.getInstance().getAdvert(advertId);

        // An unknown id leaves nothing to show, so the activity closes at once without building
        // views, and controller stays null.
        if (this.advert == null) {
            finish();
        } else {
            webView = new WebView(this);

            // Empties the cookie store, history and cache so nothing from an earlier page carries
            // over; resumeTimers applies to every WebView in the process.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView.clearAnimation();
            this.webView.resumeTimers();

            // PLAYER
            this.playerView = new YouTubePlayerView(this);
            // Touches on the player go to the WebView, so the page still gets taps on the video
            // area.
            this.playerView.setOnTouchListener(new WebViewTouchListener(this));

            // WEBVIEW PART 1
            this.webView.getSettings().setJavaScriptEnabled(true);
            // The page reaches actions and advert parameters through window.Presage.
            this.webView.addJavascriptInterface(
                    new WebViewInterface(this, this, this.advert, this.advert
                            .getDispatcher(), this.advert.getDispatcher().getParams()), "Presage");

            // Unset parameters fall back to unmuted and auto start; the cast throws
            // ClassCastException if a parameter holds another type.
            Boolean muted = (Boolean) advert.getDispatcher().getParameter("muted");
            if (muted == null) {
                muted = false;
            }

            Boolean autoStart = (Boolean) advert.getDispatcher().getParameter("auto_start");
            if (autoStart == null) {
                autoStart = true;
            }

            // show_type decides when the player appears: AUTO and MANUAL start it hidden, and any
            // other value, including null, means DIRECT, which starts it shown.
            String showTypeString = (String) advert.getDispatcher().getParameter("show_type");
            ShowType show;
            if (showTypeString != null) {
                if (showTypeString.equals("AUTO")) {
                    show = ShowType.AUTO;
                } else if (showTypeString.equals("MANUAL")) {
                    show = ShowType.MANUAL;
                } else {
                    show = ShowType.DIRECT;
                }
            } else {
                show = ShowType.DIRECT;
            }

            String youtube_id = advert.getContent().getString("youtube_id");
            // This activity serves as both the host Activity and the event listener for the
            // controller.
            this.controller = new VideoPlayerController(this, this.playerView, this, muted, autoStart, show, youtube_id);

            // WEBVIEW PART 2
            this.webView.addJavascriptInterface(
                    new VideoControlInterface(this), "PresageVideo");
            this.webView.loadData("", "text/html", null);
            this.webView.setBackgroundResource(android.R.color.transparent);
            this.webView.setTag("webview");
            this.webView.setWebChromeClient(new ConsoleChromeClient(this));
            this.webView.setWebViewClient(new WebViewClient());
            this.webView.setVerticalScrollBarEnabled(false);
            this.webView.setHorizontalScrollBarEnabled(false);
            this.webView.loadUrl((String) this.advert.getDispatcher().getParameter("webview_url"));
            // The WebView is added first, so the player added later is drawn above it.
            layout.addView(this.webView, LP);

            // By default the player fills the screen from the top-left; the zone parameter can
            // resize and move it.
            FrameLayout.LayoutParams playerLP = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

            playerLP.leftMargin = 0;
            playerLP.topMargin = 0;
            playerLP.gravity = Gravity.TOP | Gravity.LEFT;

            // zone holds a size map (width, height), a margins map (left, top, right, bottom) and
            // a gravity list; sizes and margins are in dp.
            Map<String, Object> zone = (Map<String, Object>)advert.getDispatcher().getParameter("zone");

            if (zone != null) {
                Map<String, Double> size = (Map<String, Double>)zone.get("size");

                if (size != null) {
                    Double width = size.get("width");
                    if (width != null && width > 0) {
                        // Values are rounded before conversion, so a width of 320.6 becomes 321 dp
                        // and then pixels through dpToPx; a missing, zero or negative value keeps
                        // MATCH_PARENT.
                        playerLP.width = DisplayUtils.dpToPx((int)(Math.round(width)));
                    }
                    Double height = size.get("height");
                    if (height != null && height > 0) {
                        playerLP.height = DisplayUtils.dpToPx((int)(Math.round(height)));
                    }
                }

                Map<String, Double> margins = (Map<String, Double>)zone.get("margins");

                if (margins != null) {
                    Double left = margins.get("left");
                    // Only positive margins are applied; any other value leaves the margin at 0.
                    if (left != null && left > 0) {
                        playerLP.leftMargin = DisplayUtils.dpToPx((int)(Math.round(left)));
                    }
                    Double top = margins.get("top");
                    if (top != null && top > 0) {
                        playerLP.topMargin = DisplayUtils.dpToPx((int)(Math.round(top)));
                    }
                    Double right = margins.get("right");
                    if (right != null && right > 0) {
                        playerLP.rightMargin = DisplayUtils.dpToPx((int)(Math.round(right)));
                    }
                    Double bottom = margins.get("bottom");
                    if (bottom != null && bottom > 0) {
                        playerLP.bottomMargin = DisplayUtils.dpToPx((int)(Math.round(bottom)));
                    }
                }

                ArrayList<String> gravity = (ArrayList<String>)zone.get("gravity");

                if (gravity != null) {
                    // A gravity list replaces the TOP|LEFT default entirely, and its flags are
                    // ORed, so ["bottom", "center_horizontal"] gives BOTTOM|CENTER_HORIZONTAL;
                    // unknown words are ignored, so an empty list leaves gravity at 0.
                    playerLP.gravity = 0;
                    for (String entry: gravity) {
                        if (entry.equals("top")) {
                            playerLP.gravity |= Gravity.TOP;
                        } else if (entry.equals("left")) {
                            playerLP.gravity |= Gravity.LEFT;
                        } else  if (entry.equals("bottom")) {
                            playerLP.gravity |= Gravity.BOTTOM;
                        } else if (entry.equals("right")) {
                            playerLP.gravity |= Gravity.RIGHT;
                        } else if (entry.equals("center")) {
                            playerLP.gravity |= Gravity.CENTER;
                        } else if (entry.equals("center_horizontal")) {
                            playerLP.gravity |= Gravity.CENTER_HORIZONTAL;
                        } else if (entry.equals("center_vertical")) {
                            playerLP.gravity |= Gravity.CENTER_VERTICAL;
                        }
                    }
                }
            }

            // Keep the player off screen until the page asks to show it
            if (show != ShowType.DIRECT) {
                // Saves the real bottom margin for setControlsVisible(true) to restore; margins
                // set above are never negative, so the saved value cannot be mistaken for -1.
                this.savedBottomMargin = playerLP.bottomMargin;
                playerLP.bottomMargin = -99999;
            }

            layout.addView(this.playerView, playerLP);

            // Reports that the screen is set up; the shown state is reported later, from onShown.
            this.advert.notifyState("loaded");
        }
    }

    /**
     * Any pause ends the ad, including the pause that finish itself triggers: an ad that has not
     * ended is reported as cancelled, and the activity closes, so it is never resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (advert != null) {
            this.advert.notifyEnd("cancel");
            this.advert = null;
        }
        finish();
    }

    /**
     * Back is ignored; the page closes the ad through Presage.sendAction.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // controller is null when onCreate stopped early because the advert was unknown.
        if (controller != null) {
            this.controller.release();
            this.controller.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPrepared() {
        // Each player event is passed to the page as a call on its VideoCallback object.
        webView.loadUrl("javascript:VideoCallback.prepared();");
    }

    @Override
    public final void onError() {
        // advert may already be null after a pause or a close, in which case only the page is
        // told.
        if (advert != null) {
            this.advert.notifyError("youtube", "ERROR PLAYING");
        }
        webView.loadUrl("javascript:VideoCallback.error();");
    }

    @Override
    public final void onCompleted() {
        webView.loadUrl("javascript:VideoCallback.completed();");
    }

    @Override
    public final void onVideoExit(final String reason) {
        // After this error report, finish leads to onPause, which finds the advert still set and
        // also reports a cancel.
        if (advert != null) {
            this.advert.notifyError("youtube", reason);
        }
        finish();
    }

    @Override
    public final void onShown() {
        if (this.advert != null) {
            this.advert.notifyState("shown");
        }
    }

    /**
     * Swaps the bottom margin with savedBottomMargin: with a 24 px margin, hiding stores 24 and
     * sets -99999, and showing puts back 24 and stores -1. Callers check the field first, because
     * showing twice would set the margin to -1.
     */
    @Override
    public final void setControlsVisible(final boolean visible) {
        if (visible) {
            final FrameLayout.LayoutParams playerLP = (FrameLayout.LayoutParams)this.playerView.getLayoutParams();
            playerLP.bottomMargin = this.savedBottomMargin;
            this.playerView.setLayoutParams(playerLP);
            this.savedBottomMargin = -1;
        } else {
            final FrameLayout.LayoutParams playerLP = (FrameLayout.LayoutParams)this.playerView.getLayoutParams();
            this.savedBottomMargin = playerLP.bottomMargin;
            playerLP.bottomMargin = -99999;
            this.playerView.setLayoutParams(playerLP);
        }
    }

    /**
     * Registered as window.Presage; its methods are called from the WebView's JavaScript thread,
     * not the UI thread.
     */
    public static class WebViewInterface
    {
        private Advert advert;
        private Activity activity;
        private ActionDispatcher actionDispatcher;
        private AdvertParams advertParams;
        /**
         * onCreate passes the same VideoAdActivity for both this field and activity.
         */
        final VideoAdActivity videoActivity;

        public WebViewInterface(VideoAdActivity activity, Activity paramActivity, Advert paramAdvert, ActionDispatcher paramActionDispatcher, AdvertParams paramAdvertParams)
        {
            this.videoActivity = activity;
            this.activity = paramActivity;
            this.advert = paramAdvert;
            this.actionDispatcher = paramActionDispatcher;
            this.advertParams = paramAdvertParams;
        }

        @JavascriptInterface
        public void sendAction(String actionString)
        {
            Logger.debug("VideoAdActivity", "sendAction:", actionString);
            // close and cancel end the ad here; every other string goes to the advert's action
            // handler.
            if ((actionString.equals("close")) || (actionString.equals("cancel")))
            {
                if (actionString.equals("close"))
                {
                    this.advert.notifyEnd("close");
                    // the advert has ended, so the pause that finish brings reports no cancel
                    this.videoActivity.advert = null;
                    // Brings the home screen to the front before the activity finishes.
                    Intent localIntent = new Intent("android.intent.action.MAIN");
                    localIntent.addCategory("android.intent.category.HOME");
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivity(localIntent);
                }
                // For cancel nothing is reported here; the onPause that follows finish reports the
                // cancel.
                this.activity.finish();
            }
            else
            {
                this.actionDispatcher.getHandler().handle(actionString);
            }
        }

        @JavascriptInterface
        public String param(String key)
        {
            // Returns the parameter as JSON: a Boolean true becomes true, the string abc becomes
            // "abc" with quotes, and a missing key gives null.
            Gson gson = new Gson();
            return gson.toJson(this.advertParams.get(key)).toString();
        }

        @JavascriptInterface
        public String stringParam(String s)
        {
            // Uses plain toString, so strings come back without quotes; a missing key throws
            // NullPointerException.
            return this.advertParams.get(s).toString();
        }
    }
}

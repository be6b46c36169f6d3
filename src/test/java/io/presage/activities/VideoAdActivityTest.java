/*
 * Runs VideoAdActivity under Robolectric at xhdpi density and checks its page, its player layout
 * and what it reports. start registers an Advert under the id "ad1" in the AdvertManager singleton
 * and launches the activity with that id in the intent; page actions land in handled, and the
 * advert keeps its own notification list. The tests then call the page's two JavaScript interfaces
 * and the player callbacks directly, and check layout params, notifications and whether the
 * activity finishes.
 */
package io.presage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.google.gson.JsonParser;

import io.presage.actions.ActionDispatcher;
import io.presage.ads.Advert;
import io.presage.ads.AdvertManager;
import io.presage.params.AdvertParams;
import io.presage.utils.video.VideoPlayerController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class VideoAdActivityTest {
    /**
     * Every action the dispatcher hands on, in order; JUnit makes a new instance per test, so each
     * test starts with it empty.
     */
    private final List<String> handled = new ArrayList<>();
    /**
     * Replaced by each start call, so after a second start it is the later advert.
     */
    private Advert advert;

    private ActivityController<VideoAdActivity> start(String showType, Map<String, Object> zone) {
        AdvertParams params = new AdvertParams();
        params.put("webview_url", "http://127.0.0.1/ad.html");
        params.put("show_type", showType);
        params.put("muted", true);
        params.put("zone", zone);
        Bundle content = new Bundle();
        content.putString("youtube_id", "vid42");
        // The handler is handled::add, so every advert started in one test writes to the same
        // list.
        advert = new Advert(new ActionDispatcher(params, handled::add), content);
        // Registered before the activity is built, since the intent carries only the id.
        AdvertManager.getInstance().put("ad1", advert);
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("io.presage.extras.ADVERT_ID", "ad1");
        // setup drives the activity through create, start and resume, so the page load and layout
        // are done on return.
        return Robolectric.buildActivity(VideoAdActivity.class, intent).setup();
    }

    private VideoAdActivity zoned(String showType) {
        Map<String, Object> zone = new HashMap<>();
        // At xhdpi one unit is 2 px: a 200 by 100 size gives 400 by 200, and margins 10, 20, 0, 30
        // give 20, 40, 0, 60.
        zone.put("size", Map.of("width", 200.0, "height", 100.0));
        zone.put("margins", Map.of("left", 10.0, "top", 20.0, "right", 0.0, "bottom", 30.0));
        zone.put("gravity", new ArrayList<>(Arrays.asList("bottom", "center_horizontal")));
        return start(showType, zone).get();
    }

    private static FrameLayout.LayoutParams playerLayout(VideoAdActivity activity) {
        return (FrameLayout.LayoutParams) activity.playerView.getLayoutParams();
    }

    @Test
    public void startsWithPageAndPlayerLaidOutByZone() {
        VideoAdActivity activity = zoned("AUTO");
        assertEquals("http://127.0.0.1/ad.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("vid42", activity.controller.videoId);
        assertTrue(activity.controller.muted);
        FrameLayout.LayoutParams lp = playerLayout(activity);
        assertEquals(400, lp.width);
        assertEquals(200, lp.height);
        assertEquals(20, lp.leftMargin);
        assertEquals(40, lp.topMargin);
        assertEquals(0, lp.rightMargin);
        assertEquals(-99999, lp.bottomMargin); // parked until the page shows it
        // The scaled 60 px bottom margin waits here while the player is parked.
        assertEquals(60, activity.savedBottomMargin);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);
        assertEquals(Arrays.asList("state:loaded"), advert.notifications);

        // Cleared so that entry 0 for the tag is the console message below.
        ShadowLog.clear();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        chrome.onConsoleMessage("boom", 3, "ad.js");
        assertEquals("boom -- From line 3 of ad.js", ShadowLog.getLogsForTag("VideoAdActivity").get(0).msg);
        // The console text is logged as message, source line and file in one string, at INFO
        // level.
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("VideoAdActivity").get(0).type);

        VideoAdActivity direct = start(null, null).get();
        lp = playerLayout(direct);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(0, lp.bottomMargin);
        assertEquals(Gravity.TOP | Gravity.LEFT, lp.gravity);
        // With no zone the player fills the width from the top left and nothing is saved, shown by
        // -1.
        assertEquals(-1, direct.savedBottomMargin);

        Intent unknown = new Intent().putExtra("io.presage.extras.ADVERT_ID", "none");
        // An id with no registered advert makes the activity finish during setup.
        assertTrue(Robolectric.buildActivity(VideoAdActivity.class, unknown).setup().get().isFinishing());
    }

    @Test
    public void presageBridgeSendsActionsAndParams() throws Exception {
        VideoAdActivity activity = zoned("MANUAL");
        VideoAdActivity.WebViewInterface presage = (VideoAdActivity.WebViewInterface)
                shadowOf(activity.webView).getJavascriptInterface("Presage");
        // param hands values back as text: the Boolean as "true", the zone map as JSON that Gson
        // parses.
        assertEquals("true", presage.param("muted"));
        assertEquals(200.0, JsonParser.parseString(presage.param("zone")).getAsJsonObject()
                .getAsJsonObject("size").get("width").getAsDouble(), 0);
        assertEquals("MANUAL", presage.stringParam("show_type"));

        presage.sendAction("install");
        assertEquals(Arrays.asList("install"), handled);
        // install goes to the handler and leaves the activity open.
        assertFalse(activity.isFinishing());

        presage.sendAction("cancel");
        assertTrue(activity.isFinishing());
        // cancel finishes the activity without adding a notification.
        assertEquals(Arrays.asList("state:loaded"), advert.notifications);

        ActivityController<VideoAdActivity> closing = start("MANUAL", null);
        activity = closing.get();
        presage = (VideoAdActivity.WebViewInterface) shadowOf(activity.webView).getJavascriptInterface("Presage");
        presage.sendAction("close");
        closing.pause(); // the advert ended with close, not again with cancel as the activity goes
        assertEquals(Arrays.asList("state:loaded", "end:close"), advert.notifications);
        Intent home = shadowOf(activity).getNextStartedActivity();
        // close also starts the home screen as it finishes.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
        // Still one action: cancel and close never reached the handler, and both adverts share
        // this list.
        assertEquals(Arrays.asList("install"), handled);
    }

    @Test
    public void presageVideoBridgeDrivesPlayerAndView() {
        VideoAdActivity activity = zoned("AUTO");
        VideoControlInterface video = (VideoControlInterface)
                shadowOf(activity.webView).getJavascriptInterface("PresageVideo");
        video.play();
        assertTrue(activity.controller.playing);
        video.pause();
        assertFalse(activity.controller.playing);
        // playPause flips the state, here from paused to playing.
        video.playPause();
        assertTrue(activity.controller.playing);
        video.stop();
        assertFalse(activity.controller.playing);
        activity.controller.muted = false;
        video.mute();
        assertTrue(activity.controller.muted);
        // The flag is static, so it is reset first so earlier tests cannot decide the result.
        VideoPlayerController.fullScreen = false;
        video.fullScreen();
        assertTrue(VideoPlayerController.fullScreen);

        video.showView();
        assertEquals(60, playerLayout(activity).bottomMargin);
        // showView moves the saved 60 back into the margin and marks nothing saved with -1.
        assertEquals(-1, activity.savedBottomMargin);
        video.showView(); // already shown: stays
        assertEquals(60, playerLayout(activity).bottomMargin);
        video.hideView();
        assertEquals(-99999, playerLayout(activity).bottomMargin);
        // hideView parks the player again and keeps its 60 for the next show.
        assertEquals(60, activity.savedBottomMargin);

        // Taken before removeVideo, which sets playerView to null.
        FrameLayout parent = (FrameLayout) activity.playerView.getParent();
        video.removeVideo();
        assertNull(activity.playerView);
        // One child is left in the parent once the player view is gone.
        assertEquals(1, parent.getChildCount());
        assertTrue(activity.controller.released);
    }

    @Test
    public void playerEventsReachPageAndAdvert() {
        VideoAdActivity activity = zoned("AUTO");
        activity.onPrepared();
        // Each player event reaches the page by loading a javascript: URL that calls
        // VideoCallback.
        assertEquals("javascript:VideoCallback.prepared();", shadowOf(activity.webView).getLastLoadedUrl());
        activity.onCompleted();
        assertEquals("javascript:VideoCallback.completed();", shadowOf(activity.webView).getLastLoadedUrl());
        // onShown shows up only in the notifications, as state:shown.
        activity.onShown();
        activity.onError();
        assertEquals("javascript:VideoCallback.error();", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        // onVideoExit finishes the activity and passes its reason on as the text of an error
        // notification.
        activity.onVideoExit("blocked");
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("state:loaded", "state:shown", "error:youtube:ERROR PLAYING",
                "error:youtube:blocked"), advert.notifications);
    }

    @Test
    public void pauseEndsAdvertWithCancel() {
        ActivityController<VideoAdActivity> controller = start("DIRECT", null);
        VideoAdActivity activity = controller.get();
        controller.pause();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("state:loaded", "end:cancel"), advert.notifications);
        activity.onError(); // the player may still report after the advert was let go
        assertEquals("javascript:VideoCallback.error();", shadowOf(activity.webView).getLastLoadedUrl());
        controller.stop().destroy();
        assertTrue(activity.controller.released);
        // Neither the late error nor destroy adds a notification, and destroy releases the player
        // controller.
        assertEquals(Arrays.asList("state:loaded", "end:cancel"), advert.notifications);
    }

    @Test
    public void backIsIgnored() {
        VideoAdActivity activity = zoned("AUTO");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back, pressed and released, neither finishes the activity nor notifies the advert.
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("state:loaded"), advert.notifications);
    }
}

// Stand-in for the ad SDK's video player controller over the YouTube player: keeps the state
// that the page's commands set (playing, muted, full screen, released) and plays nothing.
package io.presage.utils.video;

import android.app.Activity;

import com.google.android.youtube.player.YouTubePlayerView;

import io.presage.activities.ShowType;

public class VideoPlayerController {
    public static boolean fullScreen;
    public boolean playing;
    public boolean muted;
    public boolean released;
    public final String videoId;

    public VideoPlayerController(Activity activity, YouTubePlayerView view, VideoEventListener listener,
            Boolean muted, Boolean autoStart, ShowType showType, String videoId) {
        this.muted = muted;
        this.videoId = videoId;
    }

    public static void fullScreen() {
        fullScreen = true;
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void playPause() {
        playing = !playing;
    }

    public void stop() {
        playing = false;
    }

    public void mute() {
        muted = true;
    }

    public void release() {
        released = true;
    }

    public void destroy() {
        playing = false;
    }
}

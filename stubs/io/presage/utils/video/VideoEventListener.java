// Stand-in for the ad SDK's video event listener: what the player reports to its host.
package io.presage.utils.video;

public interface VideoEventListener {
    void onPrepared();

    void onError();

    void onCompleted();

    void onVideoExit(String reason);

    void onShown();

    void setControlsVisible(boolean visible);
}

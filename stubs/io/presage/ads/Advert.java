// Stand-in for the ad SDK's advert: its dispatcher and content, and a record of what it is told
// (state, end, error) in place of the reports that the SDK would send.
package io.presage.ads;

import android.os.Bundle;

import io.presage.actions.ActionDispatcher;

import java.util.ArrayList;
import java.util.List;

public class Advert {
    public final List<String> notifications = new ArrayList<>();
    private final ActionDispatcher dispatcher;
    private final Bundle content;

    public Advert(ActionDispatcher dispatcher, Bundle content) {
        this.dispatcher = dispatcher;
        this.content = content;
    }

    public ActionDispatcher getDispatcher() {
        return dispatcher;
    }

    public Bundle getContent() {
        return content;
    }

    public void notifyState(String state) {
        notifications.add("state:" + state);
    }

    public void notifyEnd(String reason) {
        notifications.add("end:" + reason);
    }

    public void notifyError(String source, String message) {
        notifications.add("error:" + source + ":" + message);
    }
}

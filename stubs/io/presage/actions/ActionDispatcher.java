// Stand-in for the ad SDK's action dispatcher: holds an advert's parameters and hands the
// page's actions to the handler it is given.
package io.presage.actions;

import io.presage.params.AdvertParams;

public class ActionDispatcher {
    public interface ActionHandler {
        void handle(String action);
    }

    private final AdvertParams params;
    private final ActionHandler handler;

    public ActionDispatcher(AdvertParams params, ActionHandler handler) {
        this.params = params;
        this.handler = handler;
    }

    public AdvertParams getParams() {
        return params;
    }

    public Object getParameter(String name) {
        return params.get(name);
    }

    public ActionHandler getHandler() {
        return handler;
    }
}

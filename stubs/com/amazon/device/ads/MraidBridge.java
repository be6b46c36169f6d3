// Stand-in for the ad SDK's MRAID bridge (the link between an ad creative and the SDK's
// controllers): it hands the commands its display controller and its URL handler.
package com.amazon.device.ads;

class MraidBridge {
    private final Controller displayController = new Controller();
    private final UrlHandler urlHandler = new UrlHandler();

    Controller getDisplayController() {
        return displayController;
    }

    UrlHandler getUrlHandler() {
        return urlHandler;
    }
}

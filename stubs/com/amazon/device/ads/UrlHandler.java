// Stand-in for the ad SDK's URL handler (opens a creative's link): it records each URL in `opened`.
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.List;

class UrlHandler {
    final List<String> opened = new ArrayList<>();

    void open(String url) {
        opened.add(url);
    }
}

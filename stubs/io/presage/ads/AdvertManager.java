// Stand-in for the ad SDK's advert manager: the adverts it holds, by id.
package io.presage.ads;

import java.util.HashMap;
import java.util.Map;

public class AdvertManager {
    private static final AdvertManager INSTANCE = new AdvertManager();
    private final Map<String, Advert> adverts = new HashMap<>();

    public static AdvertManager getInstance() {
        return INSTANCE;
    }

    public void put(String id, Advert advert) {
        adverts.put(id, advert);
    }

    public Advert getAdvert(String id) {
        return adverts.get(id);
    }
}

// Stand-in for the ad SDK's advert parameters: the parameters of an advert by name.
package io.presage.params;

import java.util.HashMap;

public class AdvertParams extends HashMap<String, Object> {
}

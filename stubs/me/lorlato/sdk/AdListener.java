// Stand-in for the ad SDK's AdListener, the app's ad listener; nothing here calls it.
package me.lorlato.sdk;

public interface AdListener {
}

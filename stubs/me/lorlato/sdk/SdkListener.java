// Stand-in for the ad SDK's SdkListener, the app's listener on the SDK; nothing here calls it.
package me.lorlato.sdk;

public interface SdkListener {
}

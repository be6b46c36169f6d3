// Stand-in for the ad SDK's AdInfo, the description of an ad; nothing here reads it.
package me.lorlato.sdk;

public class AdInfo {
}

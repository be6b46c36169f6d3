// Stand-in for the ad SDK's show type: how the video is shown.
package io.presage.activities;

public enum ShowType {
    AUTO, MANUAL, DIRECT
}

/*
 * Six capture states, declared in order from normal to release.
 */
package game;

public enum CaptureState {
	normal,
	prepare,
	preview,
	takePicture,
	waitForPictureReady,
	release
}

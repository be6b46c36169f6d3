package com.belrinix.camera;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * The device camera the game takes face photos with. A picture lands in the external file
 * Faces/tmp.jpg; getMode() turns 1 when a picture was picked from the gallery instead.
 */
public interface DeviceCamera {
	boolean isUnavailable();

	void prepareCamera();

	void startPreview();

	void stopPreview();

	boolean isPreviewing();

	void autoFocus();

	/** Takes a picture without focusing first. */
	void queueCapture();

	/** Stops the preview. */
	void queueRelease();

	/** Focuses, then takes a picture. */
	void queueFocusCapture();

	boolean isPictureTaken();

	boolean hasPictureError();

	void switchCamera();

	boolean hasFrontCamera();

	/** Opens the gallery to pick a picture; the mode goes back to 0 first. */
	void openGallery();

	/** Cuts the face out of the picture in the file at the given path and rewrites it as PNG. */
	void processImage(String file);

	void savePixmap(FileHandle fileHandle, Pixmap pixmap);

	int getMode();

	void setMode(int mode);
}

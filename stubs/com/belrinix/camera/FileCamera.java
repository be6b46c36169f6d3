package com.belrinix.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

/**
 * Stand-in for the device camera on the desktop: its "picture" is the image file named by the
 * setting camera.image (a system property). A capture or a gallery pick copies it to the
 * external file Faces/tmp.jpg, as the device camera saves its picture there.
 */
public final class FileCamera implements DeviceCamera {
	private boolean previewing;
	private boolean pictureTaken;
	private boolean pictureError;
	private boolean front;
	private int mode;

	private static FileHandle source() {
		String name = System.getProperty("camera.image");
		return name == null ? null : Gdx.files.absolute(name);
	}

	@Override
	public boolean isUnavailable() {
		return source() == null || !source().exists();
	}

	@Override
	public void prepareCamera() {
		previewing = true;
		pictureError = false;
	}

	@Override
	public void startPreview() {
		pictureTaken = false;
	}

	@Override
	public void stopPreview() {
		previewing = false;
	}

	@Override
	public boolean isPreviewing() {
		return previewing;
	}

	@Override
	public void autoFocus() {
		queueCapture();
	}

	@Override
	public void queueCapture() {
		try {
			// A file that is not a picture is a failed picture.
			new Pixmap(source()).dispose();
			source().copyTo(Gdx.files.external("Faces/tmp.jpg"));
			pictureError = false;
		} catch (Exception e) {
			pictureError = true;
		}
		pictureTaken = true;
	}

	@Override
	public void queueRelease() {
		stopPreview();
	}

	@Override
	public void queueFocusCapture() {
		autoFocus();
	}

	@Override
	public boolean isPictureTaken() {
		return pictureTaken;
	}

	@Override
	public boolean hasPictureError() {
		return pictureError;
	}

	@Override
	public void switchCamera() {
		front = !front;
	}

	@Override
	public boolean hasFrontCamera() {
		return true;
	}

	/** The gallery: the same picture, picked. */
	@Override
	public void openGallery() {
		mode = 0;
		queueCapture();
		mode = 1;
	}

	/** Keeps what img/facearea.png covers in the picture file, of the mask's size, and turns the rest white, rewriting it as PNG. */
	@Override
	public void processImage(String file) {
		FileHandle handle = Gdx.files.absolute(file);
		Pixmap face = new Pixmap(handle);
		Pixmap mask = new Pixmap(Gdx.files.internal("img/facearea.png"));
		face.setBlending(Pixmap.Blending.None);
		for (int y = 0; y < mask.getHeight(); y++) {
			for (int x = 0; x < mask.getWidth(); x++) {
				if ((mask.getPixel(x, y) & 0xff) == 0) {
					face.drawPixel(x, y, 0xffffffff);
				}
			}
		}
		PixmapIO.writePNG(handle, face);
		mask.dispose();
		face.dispose();
	}

	@Override
	public void savePixmap(FileHandle fileHandle, Pixmap pixmap) {
		PixmapIO.writePNG(fileHandle, pixmap);
	}

	@Override
	public int getMode() {
		return mode;
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}
}

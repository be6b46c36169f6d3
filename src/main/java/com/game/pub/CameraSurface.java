/*
 * Hosts the camera preview and owns the Camera while its surface lives: surfaceCreated opens the
 * default camera, surfaceChanged configures it and attaches the preview display, and
 * surfaceDestroyed stops and releases it. Failures to open or configure set the static
 * cameraFailed flag, which AndroidDeviceCamera.isUnavailable reads; the preview itself is started
 * from AndroidDeviceCamera.
 */
package com.game.pub;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.badlogic.gdx.Gdx;

import java.util.List;

public final class CameraSurface extends SurfaceView implements SurfaceHolder.Callback
{
	private Camera camera;
	/**
	 * Static, so a failure in any instance is seen by all of them.
	 */
	public static boolean cameraFailed = false;
	
	public CameraSurface(final Context context) {
		super(context);
		getHolder().addCallback(this);
		// The push-buffer type is needed for camera previews on old Android releases and ignored
		// on newer ones.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		Gdx.app.log("CameraSurface", "CameraSurface Constructer");
	}

	@Override
	public final void surfaceCreated(final SurfaceHolder surfaceHolder) {
		try {
			// Camera.open() without an index opens the first back-facing camera; if that fails,
			// camera stays null and the error is reported with code 28.
			this.camera = Camera.open();
		} catch (Exception ex) {
			this.cameraFailed = true;
			this.camera = null;
			GCanvas.iap.reportError(28,"Camera Open Err",ex);
		}
		Gdx.app.log("CameraSurface", "surfaceCreated");
	}

	/**
	 * Picks the largest-width preview and picture sizes and portrait orientation, as
	 * AndroidDeviceCamera.applyBestSize does, and also selects auto focus, which the
	 * focus-then-capture path uses.
	 */
	private static void configureCamera(final Camera camera) {
		
		camera.setDisplayOrientation(90);
		
		final Camera.Parameters params = camera.getParameters();
		
		final List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
		Gdx.app.log("CameraSurface", "------------  getSupportedPreviewSizes -----------------------");
		int maxWidth=-1,maxHeight=-1;
		for (Camera.Size size : previewSizes) {
			Gdx.app.log("CameraSurface", "w : "+size.width+" , h = "+size.height);
			if(size.width>maxWidth){
				maxWidth=size.width;
				maxHeight=size.height;
			}
		
		}
		Gdx.app.log("CameraSurface", "maxSupportedWidth = "+maxWidth+" , maxSupportedHeight = "+maxHeight);
		params.setPreviewSize(maxWidth, maxHeight);
		
		final List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
		Gdx.app.log("CameraSurface", "------------  getSupportedPictureSizes -----------------------");
		maxWidth=-1;maxHeight=-1;
		for (Camera.Size size : pictureSizes) {
			Gdx.app.log("CameraSurface", "w : "+size.width+" , h = "+size.height);
			if(size.width>maxWidth){
				maxWidth=size.width;
				maxHeight=size.height;
			}
		
		}
		Gdx.app.log("CameraSurface", "maxSupportedWidth = "+maxWidth+" , maxSupportedHeight = "+maxHeight);
		params.setPictureSize(maxWidth, maxHeight);
		
		params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		
		camera.setParameters(params);
	}

	@Override
	public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
		Gdx.app.log("CameraSurface", "surfaceChanged : w = " + width + " , h = " + height);
		try {
			// If the camera failed to open, the null camera makes both steps throw, and each
			// failure only sets cameraFailed.
			configureCamera(this.camera);
		} catch (Exception ex) {
			this.cameraFailed = true;
		}
		try {
			this.camera.setPreviewDisplay(surfaceHolder);
		} catch (Exception ex2) {
			this.cameraFailed = true;
		}
	}

	@Override
	public final void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
		Gdx.app.log("CameraSurface", "surfaceDestroyed.....................................");
		try {
			// Errors while stopping or releasing are swallowed, so destruction finishes without
			// throwing.
			if (this.camera != null) {
				this.camera.stopPreview();
				this.camera.release();
				this.camera = null;
			}
		} catch (Exception ignored) {}
	}

	public final Camera getCamera() {
		return this.camera;
	}
	/**
	 * switchCamera hands over its newly opened camera here, so surfaceDestroyed releases that one.
	 */
	public final void setCamera(final Camera camera) {
		this.camera = camera;
	}
}

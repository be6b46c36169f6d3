package com.game.pub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.io.InputStream;

/**
 * The Android start: the game in libGDX's view, with the platform services of OverSeasIAP, the
 * device camera and a HandlerHolder of this activity's Handler. It serves the camera: the game
 * view's size while the preview shows, the camera's views and tasks on the UI thread, the media
 * scanner, the gallery and the assets.
 */
public class MainActivity extends AndroidApplication
{
	/** The request code of the gallery picker. */
	static final int PICK_IMAGE = 1;
	private static final String TAG = "MainActivity";
	final HandlerHolder handlerHolder = new HandlerHolder();
	OverSeasIAP iap;
	AndroidDeviceCamera camera;
	GCanvas canvas;
	private GameHelper helper;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iap = new OverSeasIAP(this);
		camera = new AndroidDeviceCamera(this);
		canvas = new GCanvas(handlerHolder, iap, camera);
		iap.setListener(canvas);
		initialize(canvas, new AndroidApplicationConfiguration());
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		handlerHolder.setHandler(handler);
		helper = new GameHelper(graphics.getView());
		iap.startSetup();
	}

	/** Holds the game's view at width x height while the camera's preview shows. */
	public void setSurfaceSize(final int width, final int height) {
		helper.screenSize.width = width;
		helper.screenSize.height = height;
		runOnUiThread(new ApplySizeTask(helper));
	}

	/** Gives the game's view its whole place back. */
	public void resetSurfaceSize() {
		runOnUiThread(new DisableTask(helper));
	}

	/** The camera adds its preview from the game's thread; the view joins the layout on the UI thread. */
	@Override
	public void addContentView(final View view, final ViewGroup.LayoutParams params) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.super.addContentView(view, params);
			}
		});
	}

	/** Makes a saved picture known to the gallery. */
	public void scanMediaFile(final String path) {
		MediaScannerConnection.scanFile(this, new String[] { path }, null, null);
	}

	/** Lets the user pick a picture; onActivityResult takes it. */
	public void openImagePicker() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				PICK_IMAGE);
	}

	/** A picked picture becomes the camera's picture, Faces/tmp.jpg, and the camera's mode 1. */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			final InputStream in = getContentResolver().openInputStream(data.getData());
			Gdx.files.external("Faces/tmp.jpg").write(in, false);
			camera.setMode(1);
		} catch (Exception e) {
			iap.reportError(25, "pick " + data.getData(), e);
		}
	}

	/** The bitmap of an asset, or null when it cannot be read. */
	public Bitmap loadAssetBitmap(final String path) {
		try {
			final InputStream in = getAssets().open(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "asset " + path, e);
			return null;
		}
	}
}

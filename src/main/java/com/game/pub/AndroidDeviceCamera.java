/*
 * Drives the device camera through the legacy Android Camera API. prepareCamera adds a
 * CameraSurface to the activity, which opens the camera once its surface exists, and startPreview
 * then starts the preview. A capture runs either directly through queueCapture or through
 * queueFocusCapture, whose onAutoFocus callback takes the picture. onPictureTaken downsamples,
 * rotates and saves the JPEG, then raises pictureTaken, which callers poll together with
 * hasPictureError. queueRelease tears the view down on the UI thread, and processImage turns a
 * saved picture into a masked image.
 */
package com.game.pub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.belrinix.camera.DeviceCamera;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class AndroidDeviceCamera implements Camera.AutoFocusCallback, Camera.PictureCallback, DeviceCamera
{
	/**
	 * Current preview view and, through it, the open Camera; null before prepareCamera and after
	 * stopPreview.
	 */
	private CameraSurface surface;
	private byte[] pictureData;
	/**
	 * Facing of the camera in use: prepareCamera resets it to back, switchCamera flips it, and
	 * onPictureTaken mirrors front-camera shots.
	 */
	private int cameraFacing;
	private boolean previewing;
	private boolean pictureError;
	/**
	 * Volatile because the capture callback writes it while isPictureTaken reads it without taking
	 * the lock.
	 */
	private volatile boolean pictureTaken;
	private boolean cameraUnavailable;
	private String savedPath;
	private boolean frontCameraFound;
	/**
	 * Set to 0 by openGallery; otherwise only written and read through setMode and getMode.
	 */
	private int mode;
	private final MainActivity activity;

	public AndroidDeviceCamera(final MainActivity activity)
	{
		this.activity = activity;
		this.cameraUnavailable = false;
		// Only records whether a front-facing camera exists; the camera itself is opened later by
		// CameraSurface. Any failure while querying marks the camera unavailable.
		try
		{
			final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			for (int numberOfCameras = Camera.getNumberOfCameras(), i = 0; i < numberOfCameras; ++i)
			{
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
				{
					this.frontCameraFound = true;
					break;
				}
			}
		}
		catch (Exception ex)
		{
			this.cameraUnavailable = true;
		}
	}

	@Override
	public final boolean isUnavailable()
	{
		// Also reports failures to open or configure the camera inside CameraSurface, which are
		// kept in its static flag.
		return this.cameraUnavailable || CameraSurface.cameraFailed;
	}

	public final synchronized void prepareCamera()
	{
		this.previewing = false;
		// Back matches the camera CameraSurface opens with Camera.open(), which takes the first
		// back-facing camera.
		this.cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
		try
		{
			// stopPreview nulls the surface, so the next prepare builds a fresh one.
			if (this.surface == null)
			{
				this.surface = new CameraSurface(this.activity);
			}
			
			
			// The activity's surface size is set before the preview view is added over the game
			// view.
			activity.setSurfaceSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			this.activity.addContentView(this.surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		catch (Exception ex)
		{
			// A failure here only marks the camera unavailable; pictureError is still cleared
			// below.
			this.cameraUnavailable = true;
		}
		this.pictureError = false;
		Gdx.app.log("AndroidDeviceCamera", "prepareCamera");
	}

	public final synchronized void startPreview()
	{
		this.pictureTaken = false;
		// The camera is opened in CameraSurface.surfaceCreated, so a call before the surface
		// exists does nothing and leaves previewing false.
		if (this.surface != null && this.surface.getCamera() != null)
		{
			try
			{
				this.surface.getCamera().startPreview();
			}
			catch (Exception ex)
			{
				this.cameraUnavailable = true;
			}
			// Old picture bytes are dropped even when starting the preview threw.
			this.pictureData = null;
			Gdx.app.log("AndroidDeviceCamera", "startPreview");
			this.previewing = true;
		}
	}

	public final synchronized void stopPreview()
	{
		// With no surface this only resets the activity's surface size and logs.
		this.previewing = false;
		if (this.surface != null)
		{
			// Detaching the view makes Android destroy its surface, and
			// CameraSurface.surfaceDestroyed releases the camera there.
			final ViewParent parent = this.surface.getParent();
			if (parent instanceof ViewGroup)
			{
				((ViewGroup) parent).removeView(this.surface);
			}
			if (this.surface.getCamera() != null)
			{
				this.surface.getCamera().stopPreview();
			}
			this.surface = null;
		}
		
		activity.resetSurfaceSize();
		Gdx.app.log("AndroidDeviceCamera", "stopPreview");
	}

	@Override
	public final synchronized void autoFocus()
	{
		// Needs a prepared surface with an open camera; the focus result arrives in this object's
		// onAutoFocus.
		String focusMode = this.surface.getCamera().getParameters().getFocusMode();
		Gdx.app.error("AndroidDeviceCamera", "focus mode : " + focusMode);
		this.surface.getCamera().autoFocus(this);
	}

	@Override
	public final synchronized void onAutoFocus(final boolean success, final Camera camera)
	{
		Gdx.app.error("AndroidDeviceCamera", "onAutoFocus : " + success);
		// A picture is taken whether focusing succeeded or not, as long as the camera is present;
		// the four-argument takePicture delivers the JPEG bytes to onPictureTaken.
		if (success)
		{
			if (camera != null)
			{
				camera.takePicture(null, null, null, this);
				return;
			}
		}
		else if (camera != null)
		{
			camera.takePicture(null, null, null, this);
		}
	}

	/**
	 * pictureTaken is set once the picture is saved, even when the capture fails, so callers must
	 * also check hasPictureError.
	 */
	@Override
	public final synchronized void onPictureTaken(final byte[] pictureData, final Camera camera)
	{
		this.pictureData = pictureData;
		if (pictureData == null)
		{
			this.pictureError = true;
			
			GCanvas.iap.reportError(14, "onPictureTaken:data is null.",new NullPointerException());
		}
		else
		{
			this.pictureError = false;
			Bitmap decodeByteArray = null;
			boolean folderCreated=false;
			Bitmap decodeByteArray2 = null;
			try
			{
				final BitmapFactory.Options opts=new BitmapFactory.Options();
				opts.inJustDecodeBounds=true;
				// The first pass reads only the JPEG's bounds; decodeByteArray returns no bitmap
				// in this mode.
				decodeByteArray = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, opts);
				opts.inJustDecodeBounds = false; // 计算好压缩比例后，这次可以去加载原图了
				// The sample size is the picture height divided by 854, truncated, with a floor of
				// 1: a 3000-pixel-high shot gives 3 and a 600-pixel one gives 1, keeping the
				// decoded image near screen height.
				final int be=(int) (opts.outHeight / (float) 854);
				int bi=be<=0?1:be;
				System.out.println("be = "+ bi);
				opts.inSampleSize=bi;
				decodeByteArray = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, opts);
				
				// A bitmap wider than it is high is turned 90 degrees to portrait; a portrait one
				// is left as is.
				final int rotation = decodeByteArray.getHeight() >= decodeByteArray.getWidth() ? 0 : 90;
				final float rotate = 1.0f;
				final int width2 = decodeByteArray.getWidth(),height=decodeByteArray.getHeight();
				Gdx.app.error("AndroidDeviceCamera", "saveBitmap : imgW = " + width2 + ", imgH = " + height);
				Math.max(width2, height);
				final float scale=1.0f;
				Gdx.app.log("AndroidDeviceCamera", "SCALE = "+scale);
				
				final Matrix matrix = new Matrix();
				if (rotation != 0)
				{
					matrix.postRotate(90.0f);
					// Front-camera shots turn a further 180 degrees and are mirrored by the
					// negative x scale; the other postScale calls use 1 and change nothing.
					if (this.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
					{
						matrix.postRotate(180.0f);
						matrix.postScale(-rotate, rotate);
					}
					else
					{
						matrix.postScale(rotate, rotate);
					}
				}
				else
				{
					matrix.postScale(rotate, rotate);
				}
				decodeByteArray2 = Bitmap.createBitmap(decodeByteArray, 0, 0, decodeByteArray.getWidth(), decodeByteArray.getHeight(), matrix, true);
				
				
				// The picture goes to the fixed path Faces/tmp.jpg under external storage,
				// replacing the previous one, and is then passed to the media scanner.
				final String s = Gdx.files.getExternalStoragePath() + "Faces" + File.separator;
				final File file = new File(s);
				if (!file.exists())
				{
					folderCreated=file.mkdirs();
				}else{
					folderCreated=true;
				}
				this.savedPath = s + "tmp.jpg";
				Gdx.app.log("AndroidDeviceCamera", "bitmapFile : " + this.savedPath);
				Gdx.app.log("AndroidDeviceCamera", "w = " + decodeByteArray2.getWidth()+" , h = "+decodeByteArray2.getHeight());
				final OutputStream outputStream = new FileOutputStream(this.savedPath);
				decodeByteArray2.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.close();
				this.activity.scanMediaFile(this.savedPath);
				Gdx.app.log("AndroidDeviceCamera", "save ok!!!!!!!!!");
			}
			catch (Exception ex)
			{
				// The report includes whether the Faces folder existed or was created and the
				// target path.
				GCanvas.iap.reportError(13,"SaveBitMapFromCameraError:folderExist:"+folderCreated+",file:"+savedPath,ex);//保存图片出错!
				ex.printStackTrace();
				this.pictureError = true;
			}
			finally {
				try {
					// Both bitmaps are recycled whether saving succeeded or not; errors while
					// recycling are ignored.
					if (decodeByteArray != null) {
						decodeByteArray.recycle();
					}
					if (decodeByteArray2 != null) {
						decodeByteArray2.recycle();
					}
				} catch (Exception e) {
				}
			}
			
		}
		this.pictureTaken = true;
	}
	@Override
	public final boolean hasPictureError()
	{
		return this.pictureError;
	}
	
	@Override
	public final boolean isPictureTaken()
	{
		return this.pictureTaken;
	}
	/**
	 * Runs on the UI thread and shoots without autofocus. The third argument is the
	 * JPEG callback, so the result still reaches onPictureTaken.
	 */
	@Override
	public final void queueCapture()
	{
		Runnable run=new Runnable() {
			@Override
			public void run() {
				surface.getCamera().takePicture(null, null,AndroidDeviceCamera.this);				
			}
		};
		this.activity.runOnUiThread(run);
	}
	@Override
	public final synchronized void queueRelease()
	{
		Runnable run=new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread because stopPreview removes a view from the activity.
				stopPreview();
			}
		};
		this.activity.runOnUiThread(run);
	}
	/**
	 * Starts autofocus on the UI thread; onAutoFocus then takes the picture.
	 */
	@Override
	public final synchronized void queueFocusCapture()
	{
		Runnable run=new Runnable() {
			@Override
			public void run() {
				surface.getCamera().autoFocus(AndroidDeviceCamera.this);
			}
		};
		this.activity.runOnUiThread(run);
	}
    
	@Override
	public final void savePixmap(FileHandle fileHandle, Pixmap pixmap) {
		try {
			// Copies the pixmap pixel by pixel into an ARGB bitmap and writes it as PNG; failures
			// are only printed, so the caller gets no sign of them.
			final Bitmap bitmap=Bitmap.createBitmap(pixmap.getWidth(), pixmap.getHeight(), Bitmap.Config.ARGB_8888);
			for(int i = 0; i < pixmap.getWidth(); ++i)
			{
				 for(int j = 0; j < pixmap.getHeight(); ++j)
				 {
					 // RGBA to ARGB
					 int clr = pixmap.getPixel(i, j);
					 // Example: RGBA 0x11223344 gives alpha 0x44, the unsigned shift leaves
					 // 0x00112233, and the result is ARGB 0x44112233.
					 int a = clr&0xFF;
					 clr = clr>>>8;
					 bitmap.setPixel(i, j, (a<<24)|clr);
				 }
			}
			
			FileOutputStream out=new FileOutputStream(fileHandle.file());
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (IllegalArgumentException e) { 
			e.printStackTrace();
        }
		
	}
	@Override
	public final boolean isPreviewing() {
		// Reports whether a camera is open on the surface, not the previewing flag.
		return this.surface!=null&&this.surface.getCamera()!=null;
	}
	@Override
	public final void switchCamera()
	{
		Camera switchedCam=null;
		Camera currentCam = surface.getCamera();
		final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		
		final int numberOfCameras = Camera.getNumberOfCameras();
		// Looks for the first camera facing the other way from cameraFacing; if none exists the
		// loop ends and the current camera stays in use.
		for (int i = 0; i < numberOfCameras; ++i)
		{
			Camera.getCameraInfo(i, cameraInfo);
				
			if(cameraFacing==Camera.CameraInfo.CAMERA_FACING_BACK){
				if(cameraInfo.facing==Camera.CameraInfo.CAMERA_FACING_FRONT){
					
					try
					{
						currentCam.stopPreview();
					}
					catch (Exception ex)
					{
						
					}
					currentCam.release();
					
					switchedCam = Camera.open(i);
					
					// The new camera is attached to the existing surface, so CameraSurface
					// releases it when the view goes away.
					surface.setCamera(switchedCam);
					try {
						switchedCam.setPreviewDisplay(surface.getHolder());
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Configured after the display is set and before the preview starts; unlike
					// CameraSurface.configureCamera, this sets no focus mode.
					applyBestSize(switchedCam);	
					switchedCam.startPreview();
					cameraFacing=Camera.CameraInfo.CAMERA_FACING_FRONT;
					return;
				}
			}else{
				if(cameraInfo.facing==Camera.CameraInfo.CAMERA_FACING_BACK){
					
					try
					{
						currentCam.stopPreview();
					}
					catch (Exception ex)
					{
						
					}
						currentCam.release();
				
					
					switchedCam = Camera.open(i);
					surface.setCamera(switchedCam);
					try {
						switchedCam.setPreviewDisplay(surface.getHolder());
					} catch (IOException e) {
						e.printStackTrace();
					}
					applyBestSize(switchedCam);
					switchedCam.startPreview();
					cameraFacing=Camera.CameraInfo.CAMERA_FACING_BACK;
					return;
				}
			}
		}
	}
	
	/**
	 * Sets portrait display orientation and picks, for preview and for picture separately, the
	 * supported size with the largest width; among equal widths the first listed wins, and its
	 * height comes with it.
	 */
	private static void applyBestSize(Camera camera){
		
		camera.setDisplayOrientation(90);
		
		final Camera.Parameters params = camera.getParameters();
		
		final List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
		Gdx.app.log("AndroidDeviceCamera", "------------  getSupportedPreviewSizes -----------------------");
		int maxWidth=-1,maxHeight=-1;
		for (Camera.Size size : previewSizes) {
			Gdx.app.log("AndroidDeviceCamera", "w : "+size.width+" , h = "+size.height);
			if(size.width>maxWidth){
				maxWidth=size.width;
				maxHeight=size.height;
			}
		
		}
		
		params.setPreviewSize(maxWidth, maxHeight);
		
		final List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
		Gdx.app.log("AndroidDeviceCamera", "------------  getSupportedPictureSizes -----------------------");
		maxWidth=-1;maxHeight=-1;
		for (Camera.Size size : pictureSizes) {
			Gdx.app.log("AndroidDeviceCamera", "w : "+size.width+" , h = "+size.height);
			if(size.width>maxWidth){
				maxWidth=size.width;
				maxHeight=size.height;
			}
		
		}
		
		params.setPictureSize(maxWidth, maxHeight);
		camera.setParameters(params);
	}
	@Override
	public final boolean hasFrontCamera() {
		return frontCameraFound;
	}

	@Override
	public final void openGallery() {
		// Mode 0 is stored before the activity's image picker opens, so getMode returns 0
		// afterwards.
		mode=0;
		activity.openImagePicker();
	}
	

	/**
	 * Overwrites the input file with a PNG. Assumes facearea.png is no larger than the image and
	 * has the same width, because the mask index x+y*rectW is used in the image-sized pixel array.
	 * GameMain.createFaceImage brings the picture to the mask's size first; a file it cannot write
	 * throws, and its caller cancels the photo.
	 */
	@Override
	public final void processImage(String file){
		
		Gdx.app.log("AndroidDeviceCamera", "file = "+file);
		final Bitmap bmp = BitmapFactory.decodeFile(file);
		
		final int bmpW = bmp.getWidth(),bmpH = bmp.getHeight();
		Gdx.app.log("AndroidDeviceCamera", "w = "+bmpW+" , h = "+bmpH);
		// Pixels are read row by row into one array of width times height entries.
		int bmpLength =  bmpH * bmpW;
		int bmpPixels[] = new int[bmpLength];
		bmp.getPixels(bmpPixels, 0, bmpW, 0, 0, bmpW, bmpH);
		int face[];
		
		// The pixels pass through the FaceProcessor steps in this order, each working on the
		// result of the one before; adjustColors also receives the bitmap size.
		face = FaceProcessor.preparePixels(bmpPixels);
		int[] greyPixels = FaceProcessor.extractFace(face);
		int color[]=FaceProcessor.computeColors(greyPixels);
		
		FaceProcessor.adjustColors(color, bmpW, bmpH);
		
		FaceProcessor.applyColors(greyPixels, color);
		
		
		//把人脸区域之外的变成白色
		
		final Bitmap rectImg=this.activity.loadAssetBitmap("img/facearea.png");
		final int rectW=rectImg.getWidth(),rectH=rectImg.getHeight();
		Gdx.app.log("AndroidDeviceCamera", "rectW = "+rectW+" rectH = "+rectH);
		// Each mask pixel equal to 0 (fully transparent black) sets the matching pixel to -1,
		// which in ARGB is opaque white; the index uses the mask's width, so with a mask 200 wide,
		// (3, 2) maps to 403.
		for (int y=0;y<rectH;y++)
		{
			for (int x=0;x<rectW;x++){
				final int i=x+y*rectW;
				final int faceRect=rectImg.getPixel(x,y);
				if(faceRect==0){
					greyPixels[i]=-1;
				}
			}
		}
		
		// The bitmap takes the photo's own size and is written over the input file as PNG; I/O
		// errors become unchecked exceptions for the caller.
		final Bitmap bitmap=Bitmap.createBitmap(greyPixels, bmpW, bmpH,Bitmap.Config.ARGB_8888);
		try {
			final FileOutputStream out=new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			
			out.close();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
	}

	@Override
	public final int getMode() {
		return mode;
	}

	@Override
	public final void setMode(int mode) {
		this.mode=mode;
	}
	
}

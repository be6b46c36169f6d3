/*
 * Starts MainActivity under Robolectric with libGDX's Android graphics instrumented, then checks
 * how the activity wires its parts, the camera flow from preview to a saved and processed face
 * picture, ad loading and visibility, the back key and posted runnables. The camera tests drive
 * AndroidDeviceCamera by hand: they find the CameraSurface it adds as the content view's last
 * child, fire its surface callbacks, idle the main looper for work it queues there, and run game
 * code on threads of their own, as the render thread would. Results are judged by sampling pixels
 * of the files written under Faces.
 */
package com.game.pub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.AdListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;

import game.GameMain;
import game.GameScreen;
import me.kiip.sdk.Kiip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android start under Robolectric. There is no EGL here, so libGDX's check for OpenGL ES 2.0
 * is answered yes (and its GL extensions none): its view is made but never draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = MainActivityTest.NoEglGraphics.class)
public class MainActivityTest {
    @Implements(AndroidGraphics.class)
    public static class NoEglGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }

        @Implementation
        protected boolean supportsExtension(String extension) {
            return false;
        }
    }

    private static MainActivity start() {
        // setup takes the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View gameView(MainActivity activity) {
        return ((AndroidGraphics) activity.getGraphics()).getView();
    }

    @Test
    public void appAndActivityStartAndJoinTheParts() {
        // Kiip is given the application context before any activity exists.
        assertSame(RuntimeEnvironment.getApplication(), Kiip.client.context);
        MainActivity activity = start();
        // The activity shares its handler holder, purchase helper and camera with GCanvas through
        // static fields, so game code reaches them without the activity.
        assertSame(activity.handlerHolder, GCanvas.handlerHolder);
        assertSame(activity.iap, GCanvas.iap);
        assertSame(activity.camera, GCanvas.deviceCamera);
        assertSame(activity, Gdx.app);
        assertSame(activity.findViewById(android.R.id.content), activity.iap.amazonBanner.getParent());
        assertSame(activity.findViewById(android.R.id.content), gameView(activity).getParent());
        // Buying item 2 fails here, and the failure shows as the translated "Pay_Fail" toast.
        activity.iap.buy(2);
        assertEquals(GameScreen.translate("Pay_Fail"), ShadowToast.getTextOfLatestToast());
    }

    /** A landscape JPEG, red in its top left quarter and blue elsewhere. */
    private static byte[] picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width / 2, height / 2);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps JPEG artifacts small enough for red to tell the areas apart.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static boolean red(Bitmap bitmap, int x, int y) {
        // Thresholds rather than exact colours, because JPEG shifts pixel values slightly.
        return Color.red(bitmap.getPixel(x, y)) > 200 && Color.blue(bitmap.getPixel(x, y)) < 60;
    }

    @Test
    public void faceCapture() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 keeps the default facing, back; camera 1 is front.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        MainActivity activity = start();
        AndroidDeviceCamera camera = activity.camera;
        assertTrue(camera.hasFrontCamera());

        camera.prepareCamera();
        ViewGroup content = activity.findViewById(android.R.id.content);
        CameraSurface surface = (CameraSurface) content.getChildAt(content.getChildCount() - 1);
        surface.surfaceCreated(surface.getHolder());
        // 480 by 854 is a portrait surface size.
        surface.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 480, 854);
        assertTrue(camera.isPreviewing());
        camera.startPreview();
        Camera device = surface.getCamera();
        assertTrue(shadowOf(device).isPreviewing());

        camera.queueFocusCapture();
        // The focus capture is queued on the main looper, so autofocus is only requested after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(device).hasRequestedAutoFocus());
        shadowOf(device).invokeAutoFocusCallback(true, device);
        // A 400 by 338 picture is saved 338 wide, with the red quarter found at the right (x 253)
        // and top (y 100) and not at the left or lower down.
        camera.onPictureTaken(picture(400, 338), device);
        String path = Gdx.files.getExternalStoragePath() + "Faces/tmp.jpg";
        assertTrue(camera.isPictureTaken() && !camera.hasPictureError());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(338, saved.getWidth());
        assertTrue(red(saved, 253, 100) && !red(saved, 84, 100) && !red(saved, 253, 300));

        camera.switchCamera();
        // switchCamera reopens the front camera, id 1, and its picture is expected with red lower
        // down (y 300) instead.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The render thread reads the picture as soon as it is taken, while the camera's thread saves it.
        camera.startPreview();
        byte[] shot = picture(400, 338);
        FutureTask<Object> taking = new FutureTask<Object>(() -> camera.onPictureTaken(shot, surface.getCamera()), null);
        new Thread(taking).start();
        // isPictureTaken must turn true only once the file is fully written, because the file is
        // decoded right after the flag flips while the saving thread may still be running.
        while (!camera.isPictureTaken()) {
            Thread.onSpinWait();
        }
        saved = BitmapFactory.decodeFile(path);
        // get rethrows anything the saving thread threw.
        taking.get();
        assertTrue(red(saved, 253, 300) && !red(saved, 84, 300) && !red(saved, 253, 100));

        camera.processImage(path);
        byte[] png = Files.readAllBytes(new File(path).toPath());
        // processImage rewrites the file as PNG, whose signature has 'P' as its second byte.
        assertEquals('P', png[1]);
        Bitmap face = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(Color.WHITE, face.getPixel(2, 2));
        int dark = face.getPixel(84, 211);
        int light = face.getPixel(253, 282);
        // The result is grey, red equal to blue, with a white corner, and the area that was red
        // ends up more than 200 lighter than the area that was blue.
        assertTrue(Color.red(dark) == Color.blue(dark) && Color.red(light) == Color.blue(light));
        assertTrue(Color.red(light) - Color.red(dark) > 200);

        // A face is kept as PNG with its transparency, whatever its red.
        Pixmap half = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        // libGDX packs RGBA8888 as red, green, blue, alpha bytes, so 0xff000080 is full red at
        // half alpha, and Bitmap reads it back as ARGB 0x80ff0000.
        half.drawPixel(0, 0, 0xff000080);
        String kept = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face0.png").getPath();
        camera.savePixmap(Gdx.files.absolute(kept), half);
        assertEquals(0x80ff0000, BitmapFactory.decodeFile(kept).getPixel(0, 0));

        camera.openGallery();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), picture(40, 20));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A picked image is copied byte for byte to the face path and sets the camera to mode 1.
        assertEquals(1, camera.getMode());
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(path).toPath()));

        camera.queueRelease();
        // Release is queued on the main looper; once it runs the surface is gone, the preview
        // stopped and the game view back to full width.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(surface.getParent());
        assertFalse(shadowOf(device).isPreviewing());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, gameView(activity).getLayoutParams().width);
    }

    /** The game's camera calls without its screen, which never starts here (no EGL). */
    private static GameMain game() {
        // A Mockito mock calling real methods skips the constructor, so fields set there stay null
        // or zero.
        return mock(GameMain.class, CALLS_REAL_METHODS);
    }

    private static void onRenderThread(Callable<Object> frame) throws Exception {
        FutureTask<Object> task = new FutureTask<Object>(frame);
        Thread render = new Thread(task);
        render.start();
        // get waits for the thread and rethrows, wrapped, any exception from the frame.
        task.get();
    }

    @Test
    public void aRetakeAfterAPictureErrorPreparesAFreshSurface() throws Exception {
        MainActivity activity = start();
        AndroidDeviceCamera camera = activity.camera;
        camera.prepareCamera();
        ViewGroup content = activity.findViewById(android.R.id.content);
        CameraSurface surface = (CameraSurface) content.getChildAt(content.getChildCount() - 1);
        surface.surfaceCreated(surface.getHolder());
        camera.startPreview();
        // A null picture marks a picture error.
        camera.onPictureTaken(null, surface.getCamera());
        assertTrue(camera.hasPictureError());

        // The game answers the error with a retake, then goes on frame by frame on its render thread.
        GameMain game = game();
        // updateCamera is private, so it is called through reflection.
        Method updateCamera = GameMain.class.getDeclaredMethod("updateCamera");
        updateCamera.setAccessible(true);
        onRenderThread(() -> {
            game.retakePhoto();
            updateCamera.invoke(game);
            return null;
        });
        // The old surface is removed by work the retake queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(surface.getParent());
        // A second frame is needed before a new surface is added.
        onRenderThread(() -> updateCamera.invoke(game));
        shadowOf(Looper.getMainLooper()).idle();
        CameraSurface fresh = (CameraSurface) content.getChildAt(content.getChildCount() - 1);
        assertNotSame(surface, fresh);
        fresh.surfaceCreated(fresh.getHolder());
        assertTrue(camera.isPreviewing() && !camera.isUnavailable());
    }

    @Test
    public void theFaceIsCutFromAPictureAtTheCamerasSize() throws Exception {
        AndroidDeviceCamera camera = start().camera;
        // No camera is passed here; an 800 by 600 picture is saved 600 wide.
        camera.onPictureTaken(picture(800, 600), null);
        String path = Gdx.files.getExternalStoragePath() + "Faces/tmp.jpg";
        assertEquals(600, BitmapFactory.decodeFile(path).getWidth());
        // Textures upload to a stand-in GL: there is no EGL here.
        Gdx.gl = Gdx.gl20 = mock(GL20.class);
        try {
            GameMain game = game();
            Field photo = GameMain.class.getDeclaredField("photo");
            photo.setAccessible(true);
            // photo is private and unset in the mock, so the saved picture is loaded into it by
            // reflection.
            photo.set(game, ImageTexture.loadExternal("Faces/tmp.jpg"));
            game.createFaceImage();
        } finally {
            // Resetting Gdx.gl keeps the mock from reaching later tests.
            Gdx.gl = Gdx.gl20 = null;
        }
        Bitmap face = BitmapFactory.decodeFile(path);
        // createFaceImage overwrites the same file with a 338 by 338 face, white at its edge and
        // dark where the picture was blue.
        assertEquals(338, face.getWidth());
        assertEquals(338, face.getHeight());
        assertEquals(Color.WHITE, face.getPixel(2, 335));
        assertTrue(Color.red(face.getPixel(84, 250)) < 60);
    }

    @Test
    public void adsShowRetryAndSchedule() {
        OverSeasIAP iap = start().iap;
        AdListener listener = iap.amazonBanner.listener;
        // The banner stays hidden until it has loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, iap.amazonBanner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OverSeasIAP.AD_DELAY));
        // After AD_DELAY each ad has been asked to load twice.
        assertEquals(2, iap.amazonBanner.loads);
        assertEquals(2, iap.amazonInterstitial.loads);

        GameScreen.idleFrames = 50;
        // A loaded banner marks itself ready and resets the game's idle frame count.
        listener.onAdLoaded(iap.amazonBanner);
        assertTrue(iap.bannerReady);
        assertEquals(0, GameScreen.idleFrames);
        iap.onCoverShown();
        assertEquals(View.VISIBLE, iap.amazonBanner.getVisibility());
        iap.onGameStart();
        assertEquals(View.GONE, iap.amazonBanner.getVisibility());

        GameScreen.idleFrames = 50;
        // Dismissing an interstitial resets idle frames and loads the next one; showing one loads
        // another too.
        listener.onAdDismissed();
        assertEquals(0, GameScreen.idleFrames);
        assertEquals(3, iap.amazonInterstitial.loads);
        iap.showInterstitial();
        assertEquals(4, iap.amazonInterstitial.loads);

        // Failures while a retry is pending make no second one.
        iap.loadAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OverSeasIAP.AD_DELAY));
        // loadAd plus the delay adds two banner loads but only one interstitial load.
        assertEquals(4, iap.amazonBanner.loads);
        assertEquals(5, iap.amazonInterstitial.loads);
    }

    @Test
    public void backReachesTheGameAndTheAppStays() {
        MainActivity activity = start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back is passed on to the game instead of finishing the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void libgdxRunnablesWaitForTheRenderThread() {
        MainActivity activity = start();
        Runnable task = new Runnable() {
            @Override
            public void run() {
            }
        };
        // Posting only queues the runnable for libGDX's render loop, which never runs here, so
        // idling the looper leaves it queued.
        activity.postRunnable(task);
        shadowOf(Looper.getMainLooper()).idle();
        // contains with true compares by identity.
        assertTrue(activity.getRunnables().contains(task, true));
    }
}

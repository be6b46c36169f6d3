package com.game.pub;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.belrinix.camera.FileCamera;
import com.belrinix.iap.DesktopIAP;

/**
 * The desktop start: the game in a 480x854 window, with the platform services and the camera of
 * the desktop stand-ins.
 */
public final class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Game");
		config.setWindowedMode(480, 854);
		DesktopIAP iap = new DesktopIAP();
		GCanvas canvas = new GCanvas(new HandlerHolder(), iap, new FileCamera());
		iap.setListener(canvas);
		new Lwjgl3Application(canvas, config);
	}
}

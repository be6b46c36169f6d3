package com.belrinix.pub.res;

import com.game.pub.ImageTexture;

/**
 * Images kept by slot id, such as the splash logos.
 */
public final class ImageBank {
	public final ImageTexture[] slots = new ImageTexture[10];
}

package com.game.pub;

/**
 * Turns a photo's ARGB pixels into an even-contrast grey face: the pixels' grey levels are
 * spread over the whole range by equalising their histogram.
 */
final class FaceProcessor
{
	private FaceProcessor() {
	}

	/** The grey level (0-255) of each ARGB pixel. */
	static int[] preparePixels(final int[] pixels) {
		final int[] levels = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			final int c = pixels[i];
			levels[i] = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
		}
		return levels;
	}

	/** Opaque grey ARGB pixels of the given levels. */
	static int[] extractFace(final int[] levels) {
		final int[] face = new int[levels.length];
		for (int i = 0; i < levels.length; i++) {
			face[i] = 0xFF000000 | levels[i] * 0x010101;
		}
		return face;
	}

	/** How many grey pixels have each level. */
	static int[] computeColors(final int[] face) {
		final int[] histogram = new int[256];
		for (final int c : face) {
			histogram[c & 0xFF]++;
		}
		return histogram;
	}

	/**
	 * Turns the histogram of a width x height image, in place, into the level each level becomes:
	 * the share of pixels at or below it, stretched so the darkest level present maps to 0 and
	 * the lightest to 255. An image of one level stays as it is.
	 */
	static void adjustColors(final int[] histogram, final int width, final int height) {
		final int total = width * height;
		int below = 0;
		int darkest = 0;
		for (int level = 0; level < histogram.length; level++) {
			below += histogram[level];
			if (darkest == 0) {
				darkest = below;
			}
			histogram[level] = total == darkest ? level
					: (int) ((long) (below - darkest) * 255 / (total - darkest));
		}
	}

	/** Gives each grey pixel, in place, the level its level maps to. */
	static void applyColors(final int[] face, final int[] levels) {
		for (int i = 0; i < face.length; i++) {
			face[i] = 0xFF000000 | levels[face[i] & 0xFF] * 0x010101;
		}
	}
}

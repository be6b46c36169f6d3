package com.game.pub;

import game.NumberDrawer;

/**
 * Receives SkillUpDialog's results: confirm and cancel once the dialog has closed, the extra
 * content drawn inside it, and the button of an image dialog.
 */
public interface DialogCallback {
	void onDialogConfirm();

	void onDialogCancel();

	void drawDialogOverlay(NumberDrawer g, int yOffset);

	void onRenderTooth();
}

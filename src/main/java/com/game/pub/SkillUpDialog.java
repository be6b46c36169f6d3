/*
 * Runs one modal dialog held entirely in static state. An open method sets the content type,
 * dialog type, text layout and button positions. Then render, called once per frame, animates the
 * box open, draws and handles that content, and animates it shut around the centre of a 480x854
 * screen. Answers go into okPressed or cancelPressed and reach the DialogCallback only when the
 * shrink ends, and only for a dialog type other than -1. init must run before any open method or
 * render, since both use the buttons and click handler it creates. When no dialog is active, a
 * queue of pending lines is shown as a series of messages.
 */
package com.game.pub;

import com.badlogic.gdx.Gdx;
import com.game.pub.ImageFactory;
import com.belrinix.text.Flags;
import com.belrinix.text.TextBlock;
import com.belrinix.text.TextDrawer;
import com.belrinix.text.TextMeasure;
import com.belrinix.widget.AnimatedSprite;
import game.AudioManager;
import game.GameMain;
import game.GameScreen;
import game.NumberDrawer;
import game.Oscillator;
import game.ParticleStateEffect;
import game.Res;

/**
 * All state is static, so there is only ever one dialog: opening a new one overwrites the fields
 * of any dialog still showing.
 */
public final class SkillUpDialog {
    /**
     * Height in pixels of the laid-out text, line count times line height, plus the footer image
     * for an untimed message; render uses it to centre the text vertically.
     */
    private static int contentHeight;

    private static String leftLabel;
    private static String rightLabel;

    /**
     * Value edited by the type 3 stepper; the touch handling in render keeps it within
     * minValue..maxValue.
     */
    private static int currentValue;
    private static int minValue;
    private static int maxValue;

    private static String[] options;
    private static ImageTexture backgroundImage;
    private static ImageTexture footerImage;

    /**
     * Current animated box size: render grows it from 0 toward the target while opening and takes
     * it back to 0 while closing.
     */
    private static int curWidth;
    private static int curHeight;

    /**
     * Answer flags set by the touch handling and read only when the closing animation ends;
     * clearResults zeroes both.
     */
    static boolean okPressed;
    static boolean cancelPressed;
    /**
     * Highlighted row in the type 2 option list; set to -1 after a type 1 answer.
     */
    private static int selectedIndex;

    private static int textColor;
    private static int normalColor;
    private static int selectedColor;

    private static int pressTimer;

    private static String separator;
    public static int listIndex;
    private static String backslash;

    private static boolean wrapText;
    private static boolean boldText;

    private static boolean visible;
    private static int scrollOffset;

    static DialogCallback callback;
    /**
     * When non-null, render's type 0 and 5 branches call updateTeethDisplay once per entry and
     * move the text down 15 px; showMessage and close reset it to null.
     */
    private static int[] itemIds;

    private static ClickHandler clickHandler;
    private static game.TextMeasure font;
    private static AnimatedSprite slot1Button;
    private static AnimatedSprite slot2Button;
    private static AnimatedSprite slot3Button;
    private static boolean initialized;
    /**
     * Stepped modulo 4 each frame by the type 3 branch, matching the four entries of frameTable.
     */
    private static int animFrame;
    /**
     * While set, render lowers fadeAlpha a step each frame and then closes the dialog.
     */
    private static boolean fadingOut;
    private static boolean dirty;
    private static float fadeAlpha = 1.0f;
    private static float fadeRate = 1.0f;
    /**
     * Vertical shift added to the box top: -50 for skill-up dialog type 20, and reset to 0 by
     * setSize for every other type.
     */
    private static int yOffset;
    /**
     * Set by showSkillUp. skillIndex picks the icon frame (skillIndex + 41) and the row of
     * upgrades. skillConfirmed picks the left control and whether the particle effect plays.
     */
    static int skillIndex;
    static boolean skillConfirmed;
    private static ParticleStateEffect skillEffect;
    /**
     * Loaded by openImageDialog and released when a dialog whose type is not -1 finishes closing.
     */
    private static ImageTexture pageImage;
    private static ImageTexture swordImage;
    /**
     * Pulse effect attached to leftButton while an image dialog is shown; detached when the dialog
     * finishes closing.
     */
    private static Oscillator scaleEffect;
    public static int listOffset;
    public static int layoutMode;
    public static AnimatedSprite leftButton;
    public static AnimatedSprite rightButton;
    public static AnimatedSprite commonButton;
    public static AnimatedSprite extraButton;
    public static AnimatedSprite rightSkillPanel;
    public static AnimatedSprite leftSkillPanel;
    private static boolean active;
    /**
     * Selects the render branch. openMessage sets 0, openImageDialog 4 and openWithText 5. The
     * branches for 1, 2 and 3 draw two labels, an option list and a number stepper.
     */
    static byte contentType;
    /**
     * Raised by each open method and lowered by close, so it climbs when one dialog is opened over
     * another that was never closed.
     */
    private static int nestingDepth;
    /**
     * -1 marks a dialog without answers: when its closing animation ends, no callback runs and no
     * images are released. Type 20 is the skill-up layout and keeps its yOffset.
     */
    static int dialogType = -1;
    private static int pendingType = -1;
    private static boolean hasHeader;
    private static TextBlock textBlock;
    private static TextDrawer textRenderer = new TextDrawer();
    private static Flags textStyle;
    /**
     * frameLimit -1 makes types 0 and 5 wait for a button. Any other value closes the dialog once
     * frameCount, counted only in fully open frames, reaches it.
     */
    private static int frameCount;
    private static int frameLimit;
    /**
     * Animation phase: opening and closing are set by the open methods and close, and render
     * clears them when the size reaches its target or zero.
     */
    private static boolean opening;
    private static boolean closing;
    private static boolean fullyOpen;
    /**
     * Horizontal inset of the text from the box edge; with padding, it also sets the wrap width
     * and page height given to setText.
     */
    private static int borderWidth = 23;
    private static int padding = 35;
    /**
     * When false, render shrinks the target height to fit the text, but never below two lines.
     * setSize sets it to true.
     */
    private static boolean fullSize = false;
    /**
     * Queue of lines that render shows one at a time as messages while no dialog is active;
     * pendingY is passed as each message's frame delay.
     */
    private static String[] pendingLines = null;
    private static boolean hasPendingLines = false;
    private static int pendingIndex = 0;
    private static int pendingY = 0;
    /**
     * Target box size, capped by setSize at the 480x854 screen.
     */
    private static int maxWidth = 480;
    private static int maxHeight = 854;
    /**
     * After the static block it holds 0, 1, 2, 1; index 0 keeps the array default.
     */
    public static final int[] frameTable;

    static {
        final int[] frameTable2 = new int[4];
        frameTable2[1] = 1;
        frameTable2[2] = 2;
        frameTable2[3] = 1;
        frameTable = frameTable2;
        yOffset = 0;
    }

    /**
     * Runs once; later calls are ignored, even with a different listener. clickHandler must exist
     * before layoutBottomButton and the sprites use it. yOffset is still 0 here, so commonButton
     * starts at y 314.
     */
    public static void init(final DialogCallback listener) {
        if (SkillUpDialog.initialized) {
            return;
        }
        SkillUpDialog.initialized = true;
        SkillUpDialog.callback = listener;
        SkillUpDialog.visible = true;
        SkillUpDialog.scrollOffset = 0;
        SkillUpDialog.separator = "|";
        SkillUpDialog.backslash = "\\";
        SkillUpDialog.wrapText = true;
        SkillUpDialog.boldText = false;
        // Resets the colours of a text block left over from a dialog set up earlier, if there is
        // one.
        if (SkillUpDialog.textBlock != null) {
            SkillUpDialog.textBlock.resetColors();
        }
        SkillUpDialog.textColor = 0;
        SkillUpDialog.normalColor = 255;
        SkillUpDialog.selectedColor = 16711680;
        // setSize also turns fullSize on, so render's fit-to-text clamp is skipped from here on.
        setSize(435, 251);
        // Language 7 gets a 37 px border instead of 41, which widens the wrap width: 435 - 2*37 =
        // 361 px against 435 - 2*41 = 353.
        final int border = (GameScreen.languageIndex == 7) ? 37 : 41;
        SkillUpDialog.backgroundImage = null;
        SkillUpDialog.listIndex = 0;
        SkillUpDialog.listOffset = 100;
        SkillUpDialog.borderWidth = border;
        SkillUpDialog.padding = 35;
        SkillUpDialog.textStyle = null;
        SkillUpDialog.clickHandler = new ClickHandler();
        layoutBottomButton();
        // Both buttons use frame 25 and are each given half its height (bh); the left one passes 0
        // and the right one bh as the offset after the texture.
        final ImageTexture bt = Res.ui.getFrame(25);
        final int w = bt.getWidth();
        final int bh = bt.getHeight() / 2;
        // Each touch box is 92x62 and centred on the draw point: 150 - 46 = 104 and 481 - 31 =
        // 450, the same arithmetic that openWithText uses with setBounds.
        SkillUpDialog.leftButton = new AnimatedSprite(1900, bt, 0, w, bh, 150, 481, 104, 450, 92, 62, SkillUpDialog.clickHandler);
        SkillUpDialog.rightButton = new AnimatedSprite(1901, bt, bh, w, bh, 330, 481, 284, 450, 92, 62, SkillUpDialog.clickHandler);
        SkillUpDialog.leftButton.setSizeScale(0.85f);
        SkillUpDialog.rightButton.setSizeScale(0.85f);
        // extraButton shares id 1900 with leftButton; image dialogs whose type has no image draw
        // it in place of leftButton.
        SkillUpDialog.extraButton = new AnimatedSprite(1900, Res.ui.getFrame(18), 398, 563, SkillUpDialog.clickHandler);
    }

    public static void setFont(final game.TextMeasure value) {
        SkillUpDialog.font = value;
    }

    public static int getDialogType() {
        return SkillUpDialog.dialogType;
    }

    /**
     * Caps the target size at the 480x854 screen. The yOffset reset reads dialogType, which each
     * open method sets before calling this, so only type 20 keeps its upward shift.
     */
    private static void setSize(final int w, final int h) {
        SkillUpDialog.maxWidth = Math.min(480, w);
        SkillUpDialog.maxHeight = Math.min(854, h);
        SkillUpDialog.fullSize = true;
        if (SkillUpDialog.dialogType != 20) {
            SkillUpDialog.yOffset = 0;
        }
    }

    /**
     * Also true while queued lines remain, so callers keep waiting through the whole queue,
     * including the frames between one message closing and the next opening.
     */
    public static boolean isActive() {
        return SkillUpDialog.active || SkillUpDialog.hasPendingLines;
    }

    private static void clearResults() {
        SkillUpDialog.okPressed = false;
        SkillUpDialog.cancelPressed = false;
    }

    /**
     * Call once per frame. It advances the open or close animation, draws the box and, once the
     * box is fully open, draws the content for contentType and reads TouchState to set answers.
     * With no active dialog it only feeds the pending-line queue.
     */
    public static void render(final NumberDrawer renderer) {
        if (!SkillUpDialog.active) {
            // Each call with no active dialog opens the next queued line. Because showMessage
            // makes the dialog active, the following line waits until this one has fully closed.
            if (SkillUpDialog.hasPendingLines) {
                if (SkillUpDialog.pendingIndex < SkillUpDialog.pendingLines.length) {
                    showMessage(SkillUpDialog.pendingLines[SkillUpDialog.pendingIndex], SkillUpDialog.pendingY);
                    ++SkillUpDialog.pendingIndex;
                }
                else {
                    // After the last line the queue is cleared, which lets isActive turn false.
                    SkillUpDialog.pendingLines = null;
                    SkillUpDialog.pendingIndex = 0;
                    SkillUpDialog.hasPendingLines = false;
                    if (SkillUpDialog.pendingType != -1) {
                        final DialogCallback _callback = SkillUpDialog.callback;
                    }
                }
            }
        }
        else {
            // Touch regions are registered afresh each frame, so the previous frame's ids are
            // dropped before the branches below add new ones.
            TouchState.clearTouchIds();
            int w = SkillUpDialog.maxWidth;
            int h = SkillUpDialog.maxHeight;
            // Fit to content: with 3 lines of 20 px and padding 35, h becomes 60 + 70 = 130, but
            // never below two lines, 40 + 70 = 110.
            if (!SkillUpDialog.fullSize) {
                if (h > SkillUpDialog.contentHeight + SkillUpDialog.padding * 2) {
                    h = SkillUpDialog.contentHeight + SkillUpDialog.padding * 2;
                }
                if (h < getLineHeight() * 2 + SkillUpDialog.padding * 2) {
                    h = getLineHeight() * 2 + SkillUpDialog.padding * 2;
                }
            }
            // Each frame grows the box by a seventh of the target size, and only the height ends
            // the animation. For 435x251 the steps are 62 and 35 px, so both reach full size on
            // the eighth frame. "fullyOpen" then turns true, and content and touch regions are only
            // handled while it is true.
            if (SkillUpDialog.opening) {
                SkillUpDialog.fullyOpen = false;
                SkillUpDialog.curWidth += w / 7;
                if (SkillUpDialog.curWidth > w) {
                    SkillUpDialog.curWidth = w;
                }
                SkillUpDialog.curHeight += h / 7;
                if (SkillUpDialog.curHeight > h) {
                    SkillUpDialog.curHeight = h;
                    SkillUpDialog.fullyOpen = true;
                    SkillUpDialog.opening = false;
                    // A dialog opens without an answer (its buttons only answer once it is open): an OK
                    // left by a message that had no callback must not answer it.
                    clearResults();
                }
            }
            else if (SkillUpDialog.closing) {
                SkillUpDialog.fullyOpen = false;
                SkillUpDialog.curWidth -= w / 7;
                if (SkillUpDialog.curWidth < 0) {
                    SkillUpDialog.curWidth = 0;
                }
                SkillUpDialog.curHeight -= h / 7;
                if (SkillUpDialog.curHeight < 0) {
                    SkillUpDialog.curHeight = 0;
                    SkillUpDialog.closing = false;
                    // active drops only here, after the shrink. isActive therefore stays true
                    // while the box closes, and the callback runs after the animation rather than
                    // at the touch.
                    SkillUpDialog.active = false;
                    // Type -1 dialogs skip both the callbacks and the image release. If both flags
                    // are set, the confirm wins.
                    if (SkillUpDialog.dialogType != -1) {
                        if (SkillUpDialog.okPressed) {
                            clearResults();
                            SkillUpDialog.callback.onDialogConfirm();
                        }
                        else if (SkillUpDialog.cancelPressed) {
                            clearResults();
                            SkillUpDialog.callback.onDialogCancel();
                        }
                        if (SkillUpDialog.pageImage != null) {
                            SkillUpDialog.pageImage.release();
                            SkillUpDialog.pageImage = null;
                        }
                        if (SkillUpDialog.swordImage != null) {
                            SkillUpDialog.swordImage.release();
                            SkillUpDialog.swordImage = null;
                        }
                        // leftButton is shared with the other dialog types, so the Oscillator that
                        // openImageDialog gave it is detached here.
                        if (SkillUpDialog.scaleEffect != null) {
                            SkillUpDialog.scaleEffect = null;
                            if (SkillUpDialog.leftButton != null) {
                                SkillUpDialog.leftButton.setAction(null);
                            }
                        }
                    }
                    TouchState.reset();
                }
            }
            // Centres the box on the 480x854 screen. At the full 435x251 size, dx = 22 and dy =
            // 301, or 251 with the skill-up yOffset of -50.
            final int dx = (480 - SkillUpDialog.curWidth) / 2;
            final int dy = (854 - SkillUpDialog.curHeight) / 2 + SkillUpDialog.yOffset;
            // Dialog types that have an image draw the page picture instead of the panel. Both are
            // drawn at the current animated size, so they grow and shrink with the box.
            if (SkillUpDialog.contentType == 4 && GameScreen.hasDialogImage(SkillUpDialog.dialogType)) {
                if (SkillUpDialog.pageImage != null) {
                    renderer.setColorAlpha(dx - 10, dy + 20, SkillUpDialog.curWidth, SkillUpDialog.curHeight, 0, 50);
                    // 240, 427 is the centre of the 480x854 screen, so the page stays centred
                    // while its size changes.
                    renderer.drawFrameRotated(SkillUpDialog.pageImage, 240.0f, 427.0f, SkillUpDialog.curWidth, SkillUpDialog.curHeight, 3, 0);
                }
                if (SkillUpDialog.swordImage != null) {
                    // The sword scales with opening progress: at half the target width, the scale
                    // is 0.5.
                    final float scale = SkillUpDialog.curWidth / (float)w;
                    renderer.drawFrameRotated(SkillUpDialog.swordImage, 258.0f, dy + 36, SkillUpDialog.swordImage.getWidth() * scale, SkillUpDialog.swordImage.getHeight() * scale, 33, 0);
                }
            }
            else {
                GameScreen.drawPanel(renderer, dx, dy, SkillUpDialog.curWidth, SkillUpDialog.curHeight);
            }
            if (SkillUpDialog.fullyOpen) {
                // Height of the text area: the box minus its padding and, except for image dialogs
                // other than type 13, minus the height of the button row.
                final int contentH = SkillUpDialog.curHeight - SkillUpDialog.padding * 2 - ((SkillUpDialog.contentType == 4 && SkillUpDialog.dialogType != 13) ? 0 : SkillUpDialog.leftButton.getHeight());
                // Centres contentHeight within that area; language 7 moves the text down 2 px,
                // while other languages move it up 5.
                final int contentY = SkillUpDialog.padding + dy + (contentH - SkillUpDialog.contentHeight) / 2 - ((GameScreen.languageIndex == 7) ? -2 : 5);
                GCanvas.batch.setFont(SkillUpDialog.font);
                switch (SkillUpDialog.contentType) {
                    case 4: {
                        if (SkillUpDialog.textBlock != null) {
                            // layoutMode 17 places the lines at x 240, the screen's horizontal
                            // centre. Any other value starts them 105 px inside the border.
                            if (SkillUpDialog.layoutMode == 17) {
                                TextDrawer.drawLines(SkillUpDialog.textBlock, 240, contentY - ((SkillUpDialog.dialogType == 12) ? 20 : 0), 17, false);
                            }
                            else {
                                TextDrawer.drawLines(SkillUpDialog.textBlock, SkillUpDialog.borderWidth + dx + 105, contentY, 20, false);
                            }
                        }
                        // Image dialog types show the pulsing leftButton; the others show
                        // extraButton.
                        if (GameScreen.hasDialogImage(SkillUpDialog.dialogType)) {
                            SkillUpDialog.leftButton.updateBounds();
                            SkillUpDialog.leftButton.draw(renderer);
                        }
                        else {
                            SkillUpDialog.extraButton.updateBounds();
                            SkillUpDialog.extraButton.draw(renderer);
                        }
                        SkillUpDialog.commonButton.updateBounds();
                        SkillUpDialog.commonButton.draw(renderer);
                        // Lets the callback draw extra content on top, given the box top dy.
                        SkillUpDialog.callback.drawDialogOverlay(renderer, dy);
                        break;
                    }
                    case 5: {
                        int itemY = contentY;
                        // Skill-up layout: skill icon, a level bar and the upgrade slots. Each
                        // draw uses Res.startSheet.texture right after a getFrame call, so the
                        // order of these paired calls matters.
                        if (SkillUpDialog.dialogType == 20) {
                            Res.startSheet.getFrame(SkillUpDialog.skillIndex + 41);
                            renderer.drawFrame(Res.startSheet.texture, dx + 70, dy + 40, 17);
                            final int starX = dx + 20;
                            final int starY = dy + 40 + 105;
                            Res.startSheet.getFrame(11);
                            renderer.drawFrame(Res.startSheet.texture, starX, starY, 36);
                            final int starWidth = Res.startSheet.texture.getWidth();
                            final int x2 = starX + (starWidth - 2);
                            Res.startSheet.getFrame(18);
                            // Draws one tenth of frame 18, the column for level + 1: at level 2
                            // the source x is width * 3 / 10.
                            renderer.drawFrameAt(Res.startSheet.texture, x2, starY, Res.startSheet.texture.getWidth() * (GameScreen.game.getSkillLevel(SkillUpDialog.skillIndex) + 1) / 10, 0, Res.startSheet.texture.getWidth() / 10, Res.startSheet.texture.getHeight(), 36);
                            final int x3 = x2 + 16;
                            Res.startSheet.getFrame(13);
                            renderer.drawFrame(Res.startSheet.texture, x3, starY, 36);
                            final int x4 = x3 + Res.startSheet.texture.width;
                            // When level + 1 is 9 or more (level 8 and up), frame 12 replaces the
                            // second bar. Otherwise another frame 11 is drawn with the column for
                            // level + 2.
                            if (GameScreen.game.getSkillLevel(SkillUpDialog.skillIndex) + 1 >= 9) {
                                Res.startSheet.getFrame(12);
                                renderer.drawFrame(Res.startSheet.texture, x4, starY, 36);
                            }
                            else {
                                Res.startSheet.getFrame(11);
                                renderer.drawFrame(Res.startSheet.texture, x4, starY, 36);
                                Res.startSheet.getFrame(18);
                                renderer.drawFrameAt(Res.startSheet.texture, x4 + (starWidth - 2), starY, Res.startSheet.texture.getWidth() * (GameScreen.game.getSkillLevel(SkillUpDialog.skillIndex) + 2) / 10, 0, Res.startSheet.texture.getWidth() / 10, Res.startSheet.texture.getHeight(), 36);
                            }
                            Res.startSheet.getFrame(47);
                            renderer.drawFrame(Res.startSheet.texture, 270.0f, dy + 40, 17);
                            // upgrades holds ten entries per skill: skill 2 at level 3 reads entry
                            // 23.
                            final int index = SkillUpDialog.skillIndex * 10 + GameScreen.game.getSkillLevel(SkillUpDialog.skillIndex);
                            final int count = GameScreen.game.upgrades[index].countSlots();
                            final int slotY = dy + 95;
                            Res.startSheet.getFrame(48);
                            // Slot backgrounds sit 86 px apart from x 194, matching the item
                            // positions 194, 280 and 366 used for slots A, B and C.
                            for (int i = 0; i < count; ++i) {
                                renderer.drawFrame(Res.startSheet.texture, i * 86 + 194, slotY, 3);
                            }
                            // A slot shows only for an item id above 0. If the item's score is
                            // below the requirement, the score is drawn at x 190, column 10 of the
                            // 11-column frame 58 at 194, and the requirement at 199. Otherwise
                            // frame 19 is drawn instead.
                            if (GameScreen.game.upgrades[index].getSlotA() > 0) {
                                GameScreen.game.items[GameScreen.game.upgrades[index].getSlotA()].draw(renderer, 194.0f, slotY);
                                if (SkillUpDialog.slot1Button != null) {
                                    SkillUpDialog.slot1Button.draw(renderer);
                                }
                                if (GameScreen.game.items[GameScreen.game.upgrades[index].getSlotA()].getScore() < GameScreen.game.upgrades[index].getReqA()) {
                                    Res.ui.getFrame(58);
                                    MathUtil.drawNumber(Res.ui.texture, GameScreen.game.items[GameScreen.game.upgrades[index].getSlotA()].getScore(), 11, 190, slotY - 36, 40, 11);
                                    renderer.drawFrameAt(Res.ui.texture, 194.0f, slotY - 36, Res.ui.texture.width * 10 / 11, 0, Res.ui.texture.width / 11, Res.ui.texture.height, 33);
                                    MathUtil.drawNumber(Res.ui.texture, GameScreen.game.upgrades[index].getReqA(), 11, 199, slotY - 36, 36, 11);
                                }
                                else {
                                    Res.startSheet.getFrame(19);
                                    renderer.drawFrame(Res.startSheet.texture, 194.0f, slotY - 36, 33);
                                }
                            }
                            if (GameScreen.game.upgrades[index].getSlotB() > 0) {
                                GameScreen.game.items[GameScreen.game.upgrades[index].getSlotB()].draw(renderer, 280.0f, slotY);
                                if (SkillUpDialog.slot2Button != null) {
                                    SkillUpDialog.slot2Button.draw(renderer);
                                }
                                if (GameScreen.game.items[GameScreen.game.upgrades[index].getSlotB()].getScore() < GameScreen.game.upgrades[index].getReqB()) {
                                    Res.ui.getFrame(58);
                                    MathUtil.drawNumber(Res.ui.texture, GameScreen.game.items[GameScreen.game.upgrades[index].getSlotB()].getScore(), 11, 276, slotY - 36, 40, 11);
                                    renderer.drawFrameAt(Res.ui.texture, 280.0f, slotY - 36, Res.ui.texture.width * 10 / 11, 0, Res.ui.texture.width / 11, Res.ui.texture.height, 33);
                                    MathUtil.drawNumber(Res.ui.texture, GameScreen.game.upgrades[index].getReqB(), 11, 285, slotY - 36, 36, 11);
                                }
                                else {
                                    Res.startSheet.getFrame(19);
                                    renderer.drawFrame(Res.startSheet.texture, 280.0f, slotY - 36, 33);
                                }
                            }
                            if (GameScreen.game.upgrades[index].getSlotC() > 0) {
                                GameScreen.game.items[GameScreen.game.upgrades[index].getSlotC()].draw(renderer, 366.0f, slotY);
                                if (SkillUpDialog.slot3Button != null) {
                                    SkillUpDialog.slot3Button.draw(renderer);
                                }
                                if (GameScreen.game.items[GameScreen.game.upgrades[index].getSlotC()].getScore() < GameScreen.game.upgrades[index].getReqC()) {
                                    Res.ui.getFrame(58);
                                    MathUtil.drawNumber(Res.ui.texture, GameScreen.game.items[GameScreen.game.upgrades[index].getSlotC()].getScore(), 11, 362, slotY - 36, 40, 11);
                                    renderer.drawFrameAt(Res.ui.texture, 366.0f, slotY - 36, Res.ui.texture.width * 10 / 11, 0, Res.ui.texture.width / 11, Res.ui.texture.height, 33);
                                    MathUtil.drawNumber(Res.ui.texture, GameScreen.game.upgrades[index].getReqC(), 11, 371, slotY - 36, 36, 11);
                                }
                                else {
                                    Res.startSheet.getFrame(19);
                                    renderer.drawFrame(Res.startSheet.texture, 366.0f, slotY - 36, 33);
                                }
                            }
                            // The text starts 95 px lower so that it clears the slot row.
                            itemY += 95;
                        }
                        // Makes one updateTeethDisplay call per entry; the 15 px shift applies
                        // whenever the array exists, even if it is empty.
                        if (SkillUpDialog.itemIds != null) {
                            for (int length = SkillUpDialog.itemIds.length, j = 0; j < length; ++j) {
                                GameScreen.game.updateTeethDisplay();
                            }
                            itemY += 15;
                        }
                        if (SkillUpDialog.layoutMode == 17) {
                            TextDrawer.drawLines(SkillUpDialog.textBlock, 240, itemY, 17, false);
                        }
                        else {
                            TextDrawer.drawLines(SkillUpDialog.textBlock, SkillUpDialog.borderWidth + dx + 105, itemY, 20, false);
                        }
                        // frameLimit -1 means the dialog waits for a button. Type 20 shows
                        // leftSkillPanel until the skill is confirmed, and leftButton after that.
                        if (SkillUpDialog.frameLimit == -1) {
                            if (SkillUpDialog.dialogType == 20 && !SkillUpDialog.skillConfirmed) {
                                SkillUpDialog.leftSkillPanel.draw(renderer);
                            }
                            else {
                                SkillUpDialog.leftButton.draw(renderer);
                            }
                            if (SkillUpDialog.dialogType == 20) {
                                SkillUpDialog.rightSkillPanel.draw(renderer);
                                // The particles play over the right panel only while the skill is
                                // unconfirmed and the effect has been loaded.
                                if (!SkillUpDialog.skillConfirmed && SkillUpDialog.skillEffect != null) {
                                    GCanvas.batch.drawParticles(SkillUpDialog.skillEffect, SkillUpDialog.rightSkillPanel.getX(), SkillUpDialog.rightSkillPanel.getY());
                                }
                            }
                            SkillUpDialog.commonButton.draw(renderer);
                            // fadeAlpha falls by 0.04 per frame from 1.0. Once it is below 0.8,
                            // after five or six frames depending on float rounding, it goes back
                            // to 1.0 and close() starts the shrink.
                            if (SkillUpDialog.fadingOut) {
                                if (SkillUpDialog.fadeAlpha >= 0.8) {
                                    SkillUpDialog.fadeAlpha = (float)(SkillUpDialog.fadeAlpha - 0.04);
                                    break;
                                }
                                SkillUpDialog.fadeAlpha = 1.0f;
                                close();
                                break;
                            }
                            break;
                        }
                        else {
                            // A timed dialog draws no buttons and closes by itself: with
                            // frameLimit 60, the shrink starts on the sixtieth fully open frame.
                            ++SkillUpDialog.frameCount;
                            if (SkillUpDialog.frameCount >= SkillUpDialog.frameLimit) {
                                close();
                                break;
                            }
                            break;
                        }
                    }
                    // Plain message: the same text placement and timing as type 5 without the
                    // skill-up parts, with commonButton, leftButton and rightButton all drawn.
                    case 0: {
                        int itemY = contentY;
                        if (SkillUpDialog.itemIds != null) {
                            for (int length = SkillUpDialog.itemIds.length, j = 0; j < length; ++j) {
                                GameScreen.game.updateTeethDisplay();
                            }
                            itemY += 15;
                        }
                        if (SkillUpDialog.layoutMode == 17) {
                            TextDrawer.drawLines(SkillUpDialog.textBlock, 240, itemY, 17, false);
                        }
                        else {
                            TextDrawer.drawLines(SkillUpDialog.textBlock, SkillUpDialog.borderWidth + dx + 105, itemY, 20, false);
                        }
                        if (SkillUpDialog.frameLimit == -1) {
                            SkillUpDialog.commonButton.draw(renderer);
                            SkillUpDialog.leftButton.draw(renderer);
                            SkillUpDialog.rightButton.draw(renderer);
                            if (SkillUpDialog.fadingOut) {
                                if (SkillUpDialog.fadeAlpha >= 0.8) {
                                    SkillUpDialog.fadeAlpha = (float)(SkillUpDialog.fadeAlpha - 0.04);
                                    break;
                                }
                                SkillUpDialog.fadeAlpha = 1.0f;
                                close();
                                break;
                            }
                            break;
                        }
                        else {
                            ++SkillUpDialog.frameCount;
                            if (SkillUpDialog.frameCount >= SkillUpDialog.frameLimit) {
                                close();
                                break;
                            }
                            break;
                        }
                    }
                    // Two-answer layout: the labels sit in the bottom corners, and each half of
                    // the box is a touch region, -6 for the left half and -7 for the right.
                    case 1: {
                        final TextBlock textBlock = SkillUpDialog.textBlock;
                        final int textX = (SkillUpDialog.textBlock.getLineCount() == 1) ? 240 : (SkillUpDialog.borderWidth + dx);
                        final int anchor = (SkillUpDialog.textBlock.getLineCount() == 1) ? 17 : 20;
                        TextDrawer.drawLines(textBlock, textX, contentY, anchor, true);
                        renderer.setColor(SkillUpDialog.textColor);
                        final int left = SkillUpDialog.borderWidth + dx;
                        final int right = dx + w - SkillUpDialog.borderWidth;
                        final int txtY = dy + h - SkillUpDialog.padding - 1 + 0;
                        TextMeasure.drawText(SkillUpDialog.leftLabel, left, txtY, 36);
                        TextMeasure.drawText(SkillUpDialog.rightLabel, right, txtY, 40);
                        TouchState.registerRegion(-6, dx, dy, SkillUpDialog.curWidth / 2 - 1, SkillUpDialog.curHeight);
                        TouchState.registerRegion(-7, SkillUpDialog.curWidth / 2 + dx + 1, dy, SkillUpDialog.curWidth / 2 - 1, SkillUpDialog.curHeight);
                        // -6, -5 and 55 confirm and -7 cancels. Either way the answer is delivered
                        // only after the close animation.
                        switch (TouchState.lastTouch) {
                            case -6:
                            case -5:
                            case 55: {
                                SkillUpDialog.okPressed = true;
                                close();
                                SkillUpDialog.selectedIndex = -1;
                                break;
                            }
                            case -7: {
                                SkillUpDialog.cancelPressed = true;
                                close();
                                SkillUpDialog.selectedIndex = -1;
                                break;
                            }
                        }
                        break;
                    }
                    // Option list, with the text as an optional header; each row is touch region
                    // 1000 + its index.
                    case 2: {
                        int itemY = contentY;
                        if (SkillUpDialog.hasHeader) {
                            final int textX = (SkillUpDialog.textBlock.getLineCount() == 1) ? 240 : (SkillUpDialog.borderWidth + dx);
                            final int anchor = (SkillUpDialog.textBlock.getLineCount() == 1) ? 17 : 20;
                            TextDrawer.drawLines(SkillUpDialog.textBlock, textX, itemY, anchor, true);
                            // Options start 5 px below the header, so a 2-line header with 20 px
                            // lines pushes them down 45 px.
                            itemY += SkillUpDialog.textBlock.getLineCount() * getLineHeight() + 5;
                        }
                        for (int z = 0; z < SkillUpDialog.options.length; ++z) {
                            renderer.setColor((z == SkillUpDialog.selectedIndex) ? SkillUpDialog.selectedColor : SkillUpDialog.normalColor);
                            TextMeasure.drawText(SkillUpDialog.options[z], 240, itemY + 0, 17);
                            // The region spans the measured text plus 10 px on each side: a 100 px
                            // option centred on 240 covers x 180 to 300.
                            TouchState.registerRegion(z + 1000, 240 - (int)GCanvas.batch.font.measure(SkillUpDialog.options[z]) / 2 - 10, (getLineHeight() - 13) / 2 + itemY, (int)GCanvas.batch.font.measure(SkillUpDialog.options[z]) + 20, getLineHeight());
                            itemY += getLineHeight();
                        }
                        // The first touch on an option selects it and a second touch on it
                        // confirms. With option 1 selected, touching 1001 confirms, while 1002
                        // moves the highlight to option 2.
                        if (TouchState.lastTouch >= 1000 && TouchState.lastTouch < 1000 + SkillUpDialog.options.length) {
                            if (SkillUpDialog.selectedIndex != TouchState.lastTouch - 1000) {
                                SkillUpDialog.selectedIndex = TouchState.lastTouch - 1000;
                            }
                            else {
                                SkillUpDialog.okPressed = true;
                                close();
                            }
                        }
                        // -1 or 52 move the highlight up and -2 or 58 move it down, wrapping at
                        // both ends: up from 0 goes to the last option.
                        switch (TouchState.lastTouch) {
                            case -1:
                            case 52: {
                                if (--SkillUpDialog.selectedIndex < 0) {
                                    SkillUpDialog.selectedIndex = SkillUpDialog.options.length - 1;
                                    break;
                                }
                                break;
                            }
                            case -2:
                            case 58: {
                                if (++SkillUpDialog.selectedIndex > SkillUpDialog.options.length - 1) {
                                    SkillUpDialog.selectedIndex = 0;
                                    break;
                                }
                                break;
                            }
                            case -5:
                            case 55: {
                                SkillUpDialog.okPressed = true;
                                close();
                                break;
                            }
                            case -7: {
                                SkillUpDialog.cancelPressed = true;
                                close();
                                break;
                            }
                        }
                        break;
                    }
                    // Number stepper: the left half of the value row (region 54) lowers the value
                    // and the right half (56) raises it. Each region is registered only while the
                    // value can still move that way.
                    case 3: {
                        int itemY = contentY;
                        if (SkillUpDialog.hasHeader) {
                            final int textX = (SkillUpDialog.textBlock.getLineCount() == 1) ? 240 : (SkillUpDialog.borderWidth + dx);
                            final int anchor = (SkillUpDialog.textBlock.getLineCount() == 1) ? 17 : 20;
                            TextDrawer.drawLines(SkillUpDialog.textBlock, textX, itemY, anchor, true);
                            itemY += SkillUpDialog.textBlock.getLineCount() * getLineHeight() + 5;
                        }
                        renderer.setColor(16711935);
                        TextMeasure.drawText("" + SkillUpDialog.currentValue, 240, itemY + 0, 17);
                        final int lineH = getLineHeight();
                        if (SkillUpDialog.currentValue > SkillUpDialog.minValue) {
                            TouchState.registerRegion(54, 240 - SkillUpDialog.curWidth / 2, itemY, SkillUpDialog.curWidth / 2 - 1, lineH);
                        }
                        if (SkillUpDialog.currentValue < SkillUpDialog.maxValue) {
                            TouchState.registerRegion(56, 241, itemY, SkillUpDialog.curWidth / 2 - 1, lineH);
                        }
                        SkillUpDialog.animFrame = (SkillUpDialog.animFrame + 1) % 4;
                        renderer.setColor(SkillUpDialog.textColor);
                        final int left = SkillUpDialog.borderWidth + dx;
                        final int right = dx + w - SkillUpDialog.borderWidth;
                        final int txtY = dy + h - SkillUpDialog.padding - 1 + 0;
                        TextMeasure.drawText("确认", left, txtY, 36);
                        TextMeasure.drawText("返回", right, txtY, 40);
                        // The regions above the two fixed bottom labels are two line heights wide
                        // and one high: -5 confirms and -7 closes.
                        TouchState.registerRegion(-5, left, dy + h - SkillUpDialog.padding - 1 + 0 - getLineHeight(), getLineHeight() * 2, getLineHeight());
                        TouchState.registerRegion(-7, right - getLineHeight() * 2, dy + h - SkillUpDialog.padding - 1 + 0 - getLineHeight(), getLineHeight() * 2, getLineHeight());
                        if (TouchState.pendingTouch != 268435455) {
                            SkillUpDialog.pressTimer = 0;
                        }
                        // Once TouchState.frameCount is above 5, the held touch is read instead of
                        // the last one, so holding 54 or 56 steps the value every frame.
                        switch ((TouchState.frameCount > 5) ? TouchState.currentTouch : TouchState.lastTouch) {
                            case -7: {
                                close();
                                break;
                            }
                            case -6:
                            case -5:
                            case 55: {
                                SkillUpDialog.okPressed = true;
                                close();
                                break;
                            }
                            case -4:
                            case 56: {
                                if (SkillUpDialog.currentValue < SkillUpDialog.maxValue) {
                                    ++SkillUpDialog.currentValue;
                                    break;
                                }
                                break;
                            }
                            case -3:
                            case 54: {
                                if (SkillUpDialog.currentValue > SkillUpDialog.minValue) {
                                    --SkillUpDialog.currentValue;
                                    break;
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Opens the skill-up dialog (type 20). The flag picks the translated text key and, through
     * skillConfirmed, the left control and the particle effect.
     */
    public static void showSkillUp(final int index, final boolean success) {
        skillIndex = index;
        skillConfirmed = success;
        openWithText(20, GameScreen.translateFormat(success ? "Skill_Up_Confirm" : "Skill_Up_Fail"));
    }

    /**
     * Opens a type 5 dialog with no time limit. Type 20 lifts the box by 50 px and rebuilds the
     * close button, both skill panels and three slot buttons for that position; other types put
     * the close button back at its default place.
     */
    public static void openWithText(final int dialogType, final String text) {
        dirty = false;
        fadingOut = false;
        fadeRate = 1.0f;
        fadeAlpha = 1.0f;
        SkillUpDialog.contentType = 5;
        SkillUpDialog.dialogType = dialogType;
        ++SkillUpDialog.nestingDepth;
        SkillUpDialog.frameCount = 0;
        SkillUpDialog.frameLimit = -1;
        SkillUpDialog.opening = true;
        SkillUpDialog.closing = false;
        SkillUpDialog.fullyOpen = false;
        SkillUpDialog.active = true;
        // Unlike openImageDialog and openMessage, this method restarts the box from zero size.
        SkillUpDialog.curWidth = 0;
        SkillUpDialog.curHeight = 0;
        setSize(435, 251);
        GCanvas.batch.setFont(SkillUpDialog.font);
        // Text wraps to the box width minus both borders, and the page height is rounded down to
        // whole lines: (251 - 70) / 20 * 20 = 180 with a 20 px line height.
        setText(text, SkillUpDialog.maxWidth - SkillUpDialog.borderWidth * 2, (SkillUpDialog.maxHeight - SkillUpDialog.padding * 2) / getLineHeight() * getLineHeight());
        SkillUpDialog.contentHeight = SkillUpDialog.textBlock.getLineCount() * getLineHeight();
        TouchState.reset();
        AudioManager.playSound(1);
        SkillUpDialog.layoutMode = 17;
        int buttonY = 481;
        int buttonX = 240;
        if (SkillUpDialog.dialogType == 20) {
            SkillUpDialog.yOffset = -50;
            // buttonY = -50 + 75 + 481 = 506.
            buttonY = SkillUpDialog.yOffset + 75 + 481;
            // The close button is rebuilt rather than moved, so it takes the new yOffset of -50
            // and sits at y 264.
            layoutBottomButton();
            final ImageTexture panelTex = Res.ui.getFrame(26);
            final int panelW = panelTex.getWidth();
            final int panelH = panelTex.getHeight() / 2;
            SkillUpDialog.leftSkillPanel = new AnimatedSprite(1900, panelTex, 0, panelW, panelH, 0, buttonY, -46, buttonY - 31, 92, 62, SkillUpDialog.clickHandler);
            SkillUpDialog.rightSkillPanel = new AnimatedSprite(1913, null, panelH, panelW, panelH, 360, buttonY, 255, buttonY - 31, 210, 62, SkillUpDialog.clickHandler);
            // slotY = -50 + 301 + 95 = 346, equal to render's dy + 95 when the box is fully open
            // with dy 251; the slot buttons sit 40 px below it.
            final int slotY = SkillUpDialog.yOffset + 301 + 95;
            final ImageTexture slot1Tex = Res.startSheet.getFrame(6);
            SkillUpDialog.slot1Button = new AnimatedSprite(1910, slot1Tex, 194, slotY + 40, 164, slotY + 40 - 20, 60, 40, SkillUpDialog.clickHandler);
            final ImageTexture slot2Tex = Res.startSheet.getFrame(6);
            SkillUpDialog.slot2Button = new AnimatedSprite(1911, slot2Tex, 280, slotY + 40, 250, slotY + 40 - 20, 60, 40, SkillUpDialog.clickHandler);
            final ImageTexture slot3Tex = Res.startSheet.getFrame(6);
            SkillUpDialog.slot3Button = new AnimatedSprite(1912, slot3Tex, 366, slotY + 40, 336, slotY + 40 - 20, 60, 40, SkillUpDialog.clickHandler);
            // The effect is loaded only once and kept across dialogs; buttonX ends up as 90 in
            // both branches.
            if (!SkillUpDialog.skillConfirmed && SkillUpDialog.skillEffect == null) {
                SkillUpDialog.skillEffect = ImageFactory.load("skillstar");
                SkillUpDialog.skillEffect.start();
                buttonX = 90;
            }
            else {
                buttonX = 90;
            }
        }
        else {
            layoutCloseButton();
        }
        // Clears any Oscillator left on leftButton and moves it, with its 92x62 touch box centred
        // on (buttonX, buttonY), to the button row. leftSkillPanel follows if it has ever been
        // created.
        SkillUpDialog.leftButton.setAction(null);
        SkillUpDialog.leftButton.setPosition(buttonX, buttonY);
        SkillUpDialog.leftButton.setBounds(buttonX - 46, buttonY - 31, 92, 62);
        if (SkillUpDialog.leftSkillPanel != null) {
            SkillUpDialog.leftSkillPanel.setPosition(buttonX, buttonY);
            SkillUpDialog.leftSkillPanel.setBounds(buttonX - 46, buttonY - 31, 92, 62);
        }
    }

    /**
     * Opens a type 4 dialog. Types with an image get a 324x510 page picked by type (10 gives 2, 15
     * gives 4, 18 gives 3, others 1), a sword, and a pulsing leftButton. Types without an image
     * use the 435x251 panel and the default buttons. Null text leaves no text block.
     */
    public static void openImageDialog(final int dialogType, final String text) {
        dirty = false;
        fadingOut = false;
        fadeRate = 1.0f;
        fadeAlpha = 1.0f;
        SkillUpDialog.contentType = 4;
        SkillUpDialog.dialogType = dialogType;
        ++SkillUpDialog.nestingDepth;
        SkillUpDialog.frameCount = 0;
        SkillUpDialog.frameLimit = -1;
        SkillUpDialog.opening = true;
        SkillUpDialog.closing = false;
        SkillUpDialog.fullyOpen = false;
        SkillUpDialog.active = true;
        if (GameScreen.hasDialogImage(SkillUpDialog.dialogType)) {
            setSize(324, 510);
            int imgId = 0;
            switch (SkillUpDialog.dialogType) {
                case 10: {
                    imgId = 2;
                    break;
                }
                case 15: {
                    imgId = 4;
                    break;
                }
                case 17: {
                    imgId = 1;
                    break;
                }
                case 18: {
                    imgId = 3;
                    break;
                }
                default: {
                    imgId = 1;
                    break;
                }
            }
            // Both images stay loaded until a closing animation finishes for a type other than -1.
            SkillUpDialog.pageImage = ImageTexture.loadInternal("img/" + imgId + ".jpg");
            SkillUpDialog.swordImage = ImageTexture.loadInternal("img/sw.png");
            SkillUpDialog.commonButton.setPosition(402.0f, 184.0f);
            SkillUpDialog.leftButton.setPosition(240.0f, 692.0f);
            SkillUpDialog.scaleEffect = new Oscillator(1.1f, 0.8f);
            SkillUpDialog.leftButton.setAction(SkillUpDialog.scaleEffect);
        }
        else {
            setSize(435, 251);
            layoutCloseButton();
            layoutDefaultButtons();
        }
        GCanvas.batch.setFont(SkillUpDialog.font);
        if (text != null) {
            setText(text, SkillUpDialog.maxWidth - SkillUpDialog.borderWidth * 2, (SkillUpDialog.maxHeight - SkillUpDialog.padding * 2) / getLineHeight() * getLineHeight());
            SkillUpDialog.contentHeight = SkillUpDialog.textBlock.getLineCount() * getLineHeight();
        }
        else {
            SkillUpDialog.contentHeight = 0;
            SkillUpDialog.textBlock = null;
        }
        TouchState.reset();
        AudioManager.playSound(1);
        SkillUpDialog.layoutMode = 17;
    }

    /**
     * Message without answers (type -1). frameDelay -1 waits for a button; any other value closes
     * it after that many fully open frames.
     */
    public static void showMessage(final String message, final int frameDelay) {
        SkillUpDialog.itemIds = null;
        openMessage(-1, message, frameDelay);
    }

    public static void openMessage(final int dialogType, final String text, final int frameDelay) {
        dirty = false;
        fadingOut = false;
        fadeRate = 1.0f;
        fadeAlpha = 1.0f;
        SkillUpDialog.contentType = 0;
        SkillUpDialog.dialogType = dialogType;
        ++SkillUpDialog.nestingDepth;
        SkillUpDialog.frameCount = 0;
        SkillUpDialog.frameLimit = frameDelay;
        SkillUpDialog.opening = true;
        SkillUpDialog.closing = false;
        SkillUpDialog.fullyOpen = false;
        SkillUpDialog.active = true;
        setSize(435, 251);
        GCanvas.batch.setFont(SkillUpDialog.font);
        Gdx.app.log("Info", "maxW = " + SkillUpDialog.maxWidth + ", borderW = " + SkillUpDialog.borderWidth);
        setText(text, SkillUpDialog.maxWidth - SkillUpDialog.borderWidth * 2, (SkillUpDialog.maxHeight - SkillUpDialog.padding * 2) / getLineHeight() * getLineHeight());
        SkillUpDialog.contentHeight = SkillUpDialog.textBlock.getLineCount() * getLineHeight();
        // An untimed message reserves room for the footer image below the text.
        if (frameDelay == -1 && SkillUpDialog.footerImage != null) {
            SkillUpDialog.contentHeight += SkillUpDialog.footerImage.getHeight();
        }
        TouchState.reset();
        AudioManager.playSound(1);
        SkillUpDialog.layoutMode = 17;
        // Puts leftButton and rightButton back at their init positions, undoing moves made by
        // other dialog types.
        layoutDefaultButtons();
        layoutCloseButton();
    }

    private static void layoutDefaultButtons() {
        SkillUpDialog.leftButton.setPosition(150.0f, 481.0f);
        SkillUpDialog.leftButton.updateBounds();
        SkillUpDialog.rightButton.setPosition(330.0f, 481.0f);
        SkillUpDialog.rightButton.updateBounds();
    }

    private static void layoutCloseButton() {
        SkillUpDialog.commonButton.setPosition(422.0f, 314.0f);
        SkillUpDialog.commonButton.setBounds(382, 274, 80, 80);
    }

    /**
     * Creates a new close button on each call, with an 80x80 touch box centred on (422, yOffset +
     * 314), so yOffset must be set first.
     */
    private static void layoutBottomButton() {
        final int buttonY = SkillUpDialog.yOffset + 314;
        SkillUpDialog.commonButton = new AnimatedSprite(1902, Res.ui.getFrame(27), 422, buttonY, 382, buttonY - 40, 80, 80, SkillUpDialog.clickHandler);
    }

    /**
     * Only starts the shrink. active stays true, and the callbacks run in render once the box
     * reaches zero height; itemIds is dropped right away.
     */
    public static void close() {
        --SkillUpDialog.nestingDepth;
        SkillUpDialog.frameCount = 0;
        SkillUpDialog.closing = true;
        SkillUpDialog.fullyOpen = false;
        SkillUpDialog.itemIds = null;
    }

    /**
     * One TextBlock is created on first use and then reused for every dialog.
     */
    private static void setText(final String text, final int maxW, final int maxH) {
        if (SkillUpDialog.textBlock == null) {
            SkillUpDialog.textBlock = new TextBlock();
        }
        SkillUpDialog.textBlock.setText(text);
        SkillUpDialog.textBlock.layoutPage(maxW, maxH, SkillUpDialog.backslash, SkillUpDialog.separator, SkillUpDialog.wrapText, SkillUpDialog.boldText);
    }

    /**
     * Truncated to int, so all the vertical layout above works in whole pixels.
     */
    private static int getLineHeight() {
        return (int)TextMeasure.lineHeight();
    }
}

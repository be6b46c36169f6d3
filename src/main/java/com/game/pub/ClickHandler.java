/*
 * Implements the sprite callbacks of the skill-upgrade dialog, working on static state in
 * SkillUpDialog and GameScreen.game. onFrame draws the cost button for id 1913, choosing frames by
 * SkillUpDialog.skillConfirmed. onFinished handles the rest. 1900 spends the required materials,
 * upgrades the skill and sets okPressed. 1901 and 1902 close the dialog and set cancelPressed.
 * 1910 to 1912 jump to a stage that yields a chosen material, and 1913 opens a cost message.
 */
package com.game.pub;

import com.badlogic.gdx.Gdx;
import com.belrinix.widget.SpriteListener;
import game.GameMain;
import game.GameScreen;
import game.Res;

/**
 * Reacts to sprite ids by reading and changing SkillUpDialog state.
 */
final class ClickHandler implements SpriteListener
{
    @Override
    public final void onFrame(final int id, final float x, final float y, final float scale) {
        switch (id) {
            case 1913: {
                final int cost = GameMain.getStageCost(SkillUpDialog.skillIndex);
                // Unconfirmed uses start frame 4 with ui frames 73 and 77; confirmed uses frame 5
                // with ui frames 76 and 78.
                if (!SkillUpDialog.skillConfirmed) {
                    Res.startSheet.getFrame(4);
                    GCanvas.batch.drawFrameRotated(Res.startSheet.texture, x, y, Res.startSheet.texture.width * scale, Res.startSheet.texture.height * scale, 3, 0);
                    GCanvas.batch.drawSignedNumber(Res.ui.getFrame(73), 0.85f * scale, Res.ui.getFrame(77), cost, x, y, 3, false, 10, -3);
                    break;
                }
                Res.startSheet.getFrame(5);
                GCanvas.batch.drawFrameRotated(Res.startSheet.texture, x, y, Res.startSheet.texture.width * scale, Res.startSheet.texture.height * scale, 3, 0);
                GCanvas.batch.drawSignedNumber(Res.ui.getFrame(76), 0.85f * scale, Res.ui.getFrame(78), cost, x, y, 3, false, 10, -3);
                break;
            }
        }
    }
    
    @Override
    public final void onFinished(final int id) {
        switch (id) {
            case 1900: {
                // For dialog type 20 that is not confirmed, the break skips everything below,
                // including the okPressed and cancelPressed updates.
                if (SkillUpDialog.dialogType == 20) {
                    if (!SkillUpDialog.skillConfirmed) {
                        break;
                    }
                    // Upgrades are stored ten per skill, so skill 2 at level 3 reads upgrades[23].
                    // The index stays inside the skill's block only while the level is below 10.
                    final int entry = SkillUpDialog.skillIndex * 10 + GameScreen.game.getSkillLevel(SkillUpDialog.skillIndex);
                    // A slot of 0 or less means no material. Each used slot's item loses its
                    // requirement, e.g. reqA 5 becomes addScore(-5). This runs before
                    // upgradeSkill, so entry is taken from the pre-upgrade level.
                    if (GameScreen.game.upgrades[entry].getSlotA() > 0) {
                        GameScreen.game.items[GameScreen.game.upgrades[entry].getSlotA()].addScore(-GameScreen.game.upgrades[entry].getReqA());
                    }
                    if (GameScreen.game.upgrades[entry].getSlotB() > 0) {
                        GameScreen.game.items[GameScreen.game.upgrades[entry].getSlotB()].addScore(-GameScreen.game.upgrades[entry].getReqB());
                    }
                    if (GameScreen.game.upgrades[entry].getSlotC() > 0) {
                        GameScreen.game.items[GameScreen.game.upgrades[entry].getSlotC()].addScore(-GameScreen.game.upgrades[entry].getReqC());
                    }
                    GameScreen.game.upgradeSkill(SkillUpDialog.skillIndex);
                    SkillUpDialog.openWithText(-1, GameScreen.translate("Skill_Up_OK"));
                }
                // Content type 4 hands control to the callback instead of closing the dialog.
                // Either way the OK flags are set afterwards.
                if (SkillUpDialog.contentType == 4) {
                    SkillUpDialog.callback.onRenderTooth();
                }
                else {
                    Gdx.app.log("Info", "Clicked : id = " + id);
                    SkillUpDialog.close();
                }
                SkillUpDialog.okPressed = true;
                SkillUpDialog.cancelPressed = false;
                break;
            }
            case 1901:
            case 1902: {
                if (SkillUpDialog.contentType == 4) {
                    DialogCallback callback = SkillUpDialog.callback;
                }
                // Cancel ids always close the dialog and set the flags opposite to the OK path.
                SkillUpDialog.close();
                SkillUpDialog.cancelPressed = true;
                SkillUpDialog.okPressed = false;
                break;
            }
            case 1910:
            case 1911:
            case 1912: {
                // Same row lookup as the OK path; the clicked id picks slot A, B or C of that
                // upgrade entry.
                final int entry = SkillUpDialog.skillIndex * 10 + GameScreen.game.getSkillLevel(SkillUpDialog.skillIndex);
                int material;
                if (id == 1910) {
                    material = GameScreen.game.upgrades[entry].getSlotA();
                }
                else if (id == 1911) {
                    material = GameScreen.game.upgrades[entry].getSlotB();
                }
                else {
                    material = GameScreen.game.upgrades[entry].getSlotC();
                }
                System.out.println("传送至产出材料" + material + "的关卡");
                // Keeps the currently selected difficulty and selects the stage that
                // findStageForMaterial reports for the material.
                GameScreen.game.saveState.selectLevel(GameScreen.game.findStageForMaterial(material), GameScreen.game.saveState.selectedDiff, true);
                SkillUpDialog.close();
                break;
            }
            case 1913: {
                // Acts only while unconfirmed, opening message type 21 with the stage cost
                // formatted into the translated text; a confirmed dialog ignores the click.
                if (!SkillUpDialog.skillConfirmed) {
                    System.out.println("一键升级By Tooth");
                    SkillUpDialog.openMessage(21, GameScreen.translateFormat("Skill_UP_USE_TOOTH", new Object[] { GameMain.getStageCost(SkillUpDialog.skillIndex) }), -1);
                    break;
                }
                break;
            }
        }
    }
}

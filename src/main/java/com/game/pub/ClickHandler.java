package com.game.pub;

import com.badlogic.gdx.Gdx;
import com.belrinix.widget.SpriteListener;
import game.GameMain;
import game.GameScreen;
import game.Res;

/**
 * Reacts to sprite ids by reading and changing PopupDialog state.
 */
final class ClickHandler implements SpriteListener
{
    @Override
    public final void onFrame(final int id, final float x, final float y, final float scale) {
        switch (id) {
            case 1913: {
                final int cost = GameMain.getStageCost(PopupDialog.skillIndex);
                // Before confirmation, frame 4 is drawn with one pair of digit images; after it,
                // frame 5 with another pair.
                if (!PopupDialog.skillConfirmed) {
                    Res.upgradeButton.setFrame(4);
                    GCanvas.batch.drawImage(Res.upgradeButton.image, x, y, Res.upgradeButton.image.width * scale, Res.upgradeButton.image.height * scale, 3, 0);
                    GCanvas.batch.drawNumber(Res.uiImages.getImage(73), 0.85f * scale, Res.uiImages.getImage(77), cost, x, y, 3, false, 10, -3);
                    break;
                }
                Res.upgradeButton.setFrame(5);
                GCanvas.batch.drawImage(Res.upgradeButton.image, x, y, Res.upgradeButton.image.width * scale, Res.upgradeButton.image.height * scale, 3, 0);
                GCanvas.batch.drawNumber(Res.uiImages.getImage(76), 0.85f * scale, Res.uiImages.getImage(78), cost, x, y, 3, false, 10, -3);
                break;
            }
        }
    }
    
    @Override
    public final void onFinished(final int id) {
        switch (id) {
            case 1900: {
                if (PopupDialog.dialogType == 20) {
                    if (!PopupDialog.skillConfirmed) {
                        break;
                    }
                    // Entry is skillIndex * 10 + current level, so skill 3 at level 2 gives 32. It
                    // is read before upgradeSkill raises the level, so the costs charged belong to
                    // the level being left.
                    final int entry = PopupDialog.skillIndex * 10 + GameScreen.gameMain.getSkillLevel(PopupDialog.skillIndex);
                    // A material id of 0 means that cost slot is unused.
                    if (GameScreen.gameMain.screens[entry].getMaterialId1() > 0) {
                        GameScreen.gameMain.materials[GameScreen.gameMain.screens[entry].getMaterialId1()].add(-GameScreen.gameMain.screens[entry].getMaterialCost1());
                    }
                    if (GameScreen.gameMain.screens[entry].getMaterialId2() > 0) {
                        GameScreen.gameMain.materials[GameScreen.gameMain.screens[entry].getMaterialId2()].add(-GameScreen.gameMain.screens[entry].getMaterialCost2());
                    }
                    if (GameScreen.gameMain.screens[entry].getMaterialId3() > 0) {
                        GameScreen.gameMain.materials[GameScreen.gameMain.screens[entry].getMaterialId3()].add(-GameScreen.gameMain.screens[entry].getMaterialCost3());
                    }
                    GameScreen.gameMain.upgradeSkill(PopupDialog.skillIndex);
                    PopupDialog.openWithText(-1, GameScreen.translate("Skill_Up_OK"));
                }
                // Reached for every dialogType, not only after an upgrade.
                if (PopupDialog.contentType == 4) {
                    PopupDialog.callback.confirm();
                }
                else {
                    Gdx.app.log("Info", "Clicked : id = " + id);
                    PopupDialog.close();
                }
                PopupDialog.okPressed = true;
                PopupDialog.cancelPressed = false;
                break;
            }
            case 1901:
            case 1902: {
                if (PopupDialog.contentType == 4) {
                    DialogCallback callback = PopupDialog.callback;
                }
                PopupDialog.close();
                PopupDialog.cancelPressed = true;
                PopupDialog.okPressed = false;
                break;
            }
            case 1910:
            case 1911:
            case 1912: {
                final int entry = PopupDialog.skillIndex * 10 + GameScreen.gameMain.getSkillLevel(PopupDialog.skillIndex);
                int material;
                // 1910–1912 pick the first, second or third material of the same entry.
                if (id == 1910) {
                    material = GameScreen.gameMain.screens[entry].getMaterialId1();
                }
                else if (id == 1911) {
                    material = GameScreen.gameMain.screens[entry].getMaterialId2();
                }
                else {
                    material = GameScreen.gameMain.screens[entry].getMaterialId3();
                }
                System.out.println("传送至产出材料" + material + "的关卡");
                GameScreen.gameMain.stageMap.jumpTo(GameScreen.gameMain.findStageForMaterial(material), GameScreen.gameMain.stageMap.currentMode, true);
                PopupDialog.close();
                break;
            }
            case 1913: {
                if (!PopupDialog.skillConfirmed) {
                    System.out.println("一键升级By Tooth");
                    PopupDialog.openMessage(21, GameScreen.translateFormat("Skill_UP_USE_TOOTH", new Object[] { GameMain.getStageCost(PopupDialog.skillIndex) }), -1);
                    break;
                }
                break;
            }
        }
    }
}

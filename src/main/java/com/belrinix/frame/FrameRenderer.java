/*
 * Draws composite sprites. Each frame list, parsed once from an index asset, names its parts by
 * bin number and kind. drawFrame looks up each part's texture in a static cache of bins that
 * getBin loads lazily. The bin cache is shared by all instances, and each new renderer clears it
 * through clearBins. drawFrame can also draw a pair of plates, and can swap one bin's parts for a
 * face image taken from the GameMain set with setContext, keeping only the kinds listed for the
 * frame list's sprite set.
 */
package com.belrinix.frame;

import com.badlogic.gdx.Gdx;
import com.belrinix.cache.BinAsset;
import com.game.pub.ImageTexture;

import java.util.ArrayList;

import game.GameMain;
import game.NumberDrawer;
import game.Res;

public final class FrameRenderer {
    private static BinAsset[] bins;
    /**
     * Bin number n loads the file bin/ followed by binIds[n]; bin 36 is the one drawFrame replaces
     * with the face.
     */
    private static String[] binIds = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "pub"};
    private GameMain context;
    /**
     * One list per usable index of the constructor's asset, addressed by listIndex in drawFrame.
     */
    private ArrayList<FrameList> frameLists;

    /**
     * Each construction releases and replaces the shared bin cache, so the bins load again on
     * their next use.
     */
    public FrameRenderer(BinAsset bin) {
        this.frameLists = new ArrayList<>();
        clearBins();
        bins = new BinAsset[binIds.length];
        // The asset must supply the shared record bytes from getData and each list's start from
        // getValue, as FullCacheBin does; PackedBin returns null from getData, and TextureBin
        // returns 0 from getValue.
        int count = bin.lastIndex();
        for (int i = 0; i < count; i++) {
            this.frameLists.add(new FrameList(bin.getData(), bin.getValue(i)));
        }
    }

    /**
     * Must be set before drawFrame is called with a positive faceSlot, since the face image is
     * read from it.
     */
    public final void setContext(GameMain ctx) {
        this.context = ctx;
    }

    public final void drawFrame(NumberDrawer g, int listIndex, float x, float y, float scale, float adjustX, float adjustY, int color, int faceSlot, boolean usePlainFrames, boolean showPlate) {
        // listIndex must be below getFrameListCount().
        int entryCount = this.frameLists.get(listIndex).entries.size();
        // Ten lists make up each sprite set: listIndex 47 gives set 5, whose parts come from bin
        // 4.
        int spriteSet = (listIndex / 10) + 1;
        // Draws two plates at 63 * scale on either side of x, the second one mirrored, each
        // positioned with the same adjust arithmetic as the parts below.
        if (showPlate) {
            ImageTexture plate = Res.ui.getFrame(82);
            float plateX = x + (63.0f * scale);
            float plateY = y - (23.0f * scale);
            g.drawFrameSlice(plate, plateX, plateY, plate.getWidth() * scale, plate.getHeight() * scale, adjustX - (plateX - plate.getWidth() / 2 * scale), adjustY - (plateY - plate.getHeight() * scale), color, 36, false, false);
            plateX = x - (63.0f * scale);
            g.drawFrameSlice(plate, plateX, plateY, plate.getWidth() * scale, plate.getHeight() * scale, adjustX - (plateX - plate.getWidth() / 2 * scale), adjustY - (plateY - plate.getHeight() * scale), color, 40, true, false);
        }
        ImageTexture face = null;
        // faceSlot is 1-based into faceImages; 0 or less means no face.
        if (faceSlot > 0) {
            face = this.context.faceImages[faceSlot - 1];
        }
        for (int i = 0; i < entryCount; i++) {
            FrameEntry entry = this.frameLists.get(listIndex).entries.get(i);
            int bin = entry.getBin();
            int kind = entry.getKind();
            boolean flipX = entry.isFlipX();
            boolean flipY = entry.isFlipY();
            int frame;
            // Face mode applies only when faceSlot points at a loaded image; otherwise every entry
            // is drawn with its kind as the frame.
            if (faceSlot > 0 && face != null) {
                // Kinds 0 and 4 of bin 36 become the face, drawn at 0.82 of scale and shifted by
                // -20 * scale in y, with only flipX applied; the other kinds of bin 36 are
                // dropped.
                if (bin == 36) {
                    if (kind != 0 && kind != 4) {
                        continue;
                    }
                    float faceX = (entry.getOffsetX() * scale) + x;
                    float faceY = ((entry.getOffsetY() * scale) + y) - (20.0f * scale);
                    g.enableBlend();
                    g.drawFrameSlice(face, faceX, faceY, face.getWidth() * scale * 0.82f, face.getHeight() * scale * 0.82f, adjustX - (faceX - face.getWidth() / 2 * scale * 0.82f), adjustY - (faceY - face.getHeight() * scale * 0.82f), color, 33, false, entry.isFlipX());
                    g.endShape();
                    continue;
                }
                // with a face only the parts of the current sprite set that suit it are drawn;
                // a result of 5 replaces the part with frame 5
                if (bin != spriteSet - 1) {
                    frame = -1;
                } else {
                    frame = 0;
                    // For each set, 0 keeps the part with its kind as the frame and -1 drops it.
                    // Example: listIndex 12 is set 2, so from bin 1, kind 6 draws frame 5, kind 7
                    // draws frame 7 and kind 3 is skipped. Sets above 36 reach default and keep
                    // every kind.
                    switch (spriteSet) {
                        case 1:
                            if (kind == 2) {
                                frame = 5;
                            } else if (kind != 0 && kind != 4 && kind != 5) {
                                frame = -1;
                            }
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 9:
                        case 11:
                        case 14:
                            if (kind == 6) {
                                frame = 5;
                            } else if (kind != 0 && kind != 4 && kind != 7 && kind != 5) {
                                frame = -1;
                            }
                            break;
                        case 6:
                        case 7:
                            if (kind != 2 && kind != 5 && kind != 6) {
                                frame = -1;
                            }
                            break;
                        case 8:
                            if (kind != 0 && kind != 6 && kind != 4 && kind != 7) {
                                frame = -1;
                            }
                            break;
                        case 10:
                            if (kind == 1 || kind == 2) {
                                frame = -1;
                            }
                            break;
                        case 12:
                            if (kind == 1 || kind == 3) {
                                frame = -1;
                            }
                            break;
                        case 13:
                            if (kind != 3 && kind != 4 && kind != 6 && kind != 7) {
                                frame = -1;
                            }
                            break;
                        case 15:
                            if (kind != 0 && kind != 4 && kind != 5 && kind != 6) {
                                frame = -1;
                            }
                            break;
                        case 16:
                            if (kind != 0 && kind != 3) {
                                frame = -1;
                            }
                            break;
                        case 17:
                            if (kind != 0 && kind != 5 && kind != 4 && kind != 6) {
                                frame = -1;
                            }
                            break;
                        case 18:
                            if (kind != 0 && kind != 4 && kind != 5) {
                                frame = -1;
                            }
                            break;
                        case 19:
                            if (kind == 1 || kind == 2) {
                                frame = -1;
                            }
                            break;
                        case 20:
                            if (kind != 0 && kind != 5 && kind != 3) {
                                frame = -1;
                            }
                            break;
                        case 21:
                            if (kind != 0 && kind != 4 && kind != 5 && kind != 6 && kind != 7) {
                                frame = -1;
                            }
                            break;
                        case 22:
                            if (kind == 1 || kind == 2 || kind == 3 || kind == 4 || kind == 5) {
                                frame = -1;
                            }
                            break;
                        case 23:
                            if (kind == 1 || kind == 2 || kind == 3) {
                                frame = -1;
                            }
                            break;
                        case 24:
                            if (kind == 2 || kind == 3 || kind == 4) {
                                frame = -1;
                            }
                            break;
                        case 25:
                            if (kind == 1 || kind == 2 || kind == 3) {
                                frame = -1;
                            }
                            break;
                        case 26:
                            if (kind != 0 && kind != 4 && kind != 3) {
                                frame = -1;
                            }
                            break;
                        case 27:
                            if (kind != 0 && kind != 6 && kind != 4) {
                                frame = -1;
                            }
                            break;
                        case 28:
                            if (kind != 0 && kind != 3) {
                                frame = -1;
                            }
                            break;
                        case 29:
                            if (kind != 0 && kind != 6 && kind != 3) {
                                frame = -1;
                            }
                            break;
                        case 30:
                            if (kind == 1 || kind == 2) {
                                frame = -1;
                            }
                            break;
                        case 31:
                            if (kind != 0 && kind != 3 && kind != 4 && kind != 5 && kind != 7) {
                                frame = -1;
                            }
                            break;
                        case 32:
                            if (kind != 0 && kind != 3 && kind != 4 && kind != 7) {
                                frame = -1;
                            }
                            break;
                        case 33:
                            if (kind != 0 && kind != 3) {
                                frame = -1;
                            }
                            break;
                        case 34:
                            if (kind != 0 && kind != 4 && kind != 5) {
                                frame = -1;
                            }
                            break;
                        case 35:
                            if (kind != 0 && kind != 3 && kind != 4) {
                                frame = -1;
                            }
                            break;
                        case 36:
                            if (kind != 0 && kind != 3) {
                                frame = -1;
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (frame == -1) {
                    continue;
                }
                // A replacement frame is drawn unflipped, while a kept part uses its kind as the
                // frame.
                if (frame != 0) {
                    flipX = false;
                    flipY = false;
                } else {
                    frame = kind;
                }
            } else {
                frame = kind;
            }

            ImageTexture texture;
            // getPart maps kinds below lastIndex to the plain bank and the next lastIndex kinds to
            // the gray bank, whereas getFrame reads the raw bank.
            if (usePlainFrames) {
                texture = getBin(bin).getPart(frame);
            } else {
                texture = getBin(bin).getFrame(frame);
            }
            // an empty or undecodable entry has no texture and draws nothing
            if (texture == null) {
                continue;
            }
            // Each part sits at x and y plus its scaled offset; the adjust values are passed
            // relative to partX minus half the scaled width and partY minus the scaled height, and
            // the flip flags go in as flipY then flipX.
            float partX = x + (entry.getOffsetX() * scale);
            float partY = y + (entry.getOffsetY() * scale);
            g.drawFrameSlice(texture, partX, partY, texture.getWidth() * scale, texture.getHeight() * scale, adjustX - (partX - texture.getWidth() / 2 * scale), adjustY - (partY - texture.getHeight() * scale), color, 33, flipY, flipX);
        }
    }

    public final int getFrameListCount() {
        return this.frameLists.size();
    }

    /**
     * An out-of-range number returns null. bins is allocated only by the constructor, so a
     * FrameRenderer must exist before this is called.
     */
    public static BinAsset getBin(int bin) {
        if (bin < 0 || bin > binIds.length - 1) {
            return null;
        }
        // A failed load leaves the slot null, so the next call tries the file again.
        if (bins[bin] == null) {
            bins[bin] = BinAsset.load(binIds[bin]);
        }
        return bins[bin];
    }

    /**
     * clearCache(true) also unloads each bin's textures and gives back its registry slot, so
     * BinAsset.reloadAll no longer reaches them.
     */
    public static void clearBins() {
        Gdx.app.log("Frames", "clearBins.............");
        if (bins != null) {
            for (int i = 0; i < bins.length; i++) {
                if (bins[i] != null) {
                    bins[i].clearCache(true);
                    bins[i] = null;
                }
            }
        }
    }
}

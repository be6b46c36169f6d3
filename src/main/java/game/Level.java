/*
 * Holds one selectable level tile. Its number, clamped to 1..30, picks a tile index from
 * activeTable, and that index picks a block of ten frames for draw. Progress is packed into two
 * bytes: starBits holds a first-star flag and three 2-bit star counts, and flagBits holds two
 * flags, the completed stage and three medal bits. The completed stage also selects which
 * per-difficulty goal and target the goal methods return. Hover and selection add overlay frames
 * that slide into place, and rollBonus and onTimerEnd roll against per-level chances.
 */
package game;

import com.game.pub.ImageTexture;
import com.game.pub.MathUtil;

public final class Level extends Role
{
    /**
     * Each table maps level - 1 to a tile index, and tileFor turns index n into frames starting at
     * (n - 1) * 10.
     */
    public static final int SCORE_TABLE_A[] = {
        22, 26, 23, 34, 24, 8, 32, 16, 20, 4, 
        12, 19, 31, 10, 30, 13, 27, 21, 14, 7, 
        33, 18, 11, 9, 28, 15, 35, 1, 17, 36
    };
    public static final int SCORE_TABLE_B[] = {
        12, 35, 13, 19, 32, 5, 34, 31, 21, 10, 
        16, 36, 14, 33, 11, 18, 4, 8, 15, 1, 
        30, 9, 26, 23, 22, 7, 24, 27, 25, 20
    };
    public static final int SCORE_TABLE_C[] = {
        22, 26, 23, 5, 24, 8, 3, 16, 20, 4, 
        12, 19, 2, 10, 30, 13, 27, 21, 14, 7, 
        6, 18, 11, 9, 28, 15, 25, 1, 17, 29
    };
    /**
     * Shared by every Level; setTable changes it for tiles built or reloaded afterwards, while
     * existing tiles keep their tileIndex until reloadTile runs.
     */
    public static int activeTable[];
    private byte starBits;
    private byte flagBits;
    private int animFrame;
    private int hoverOffset;
    private int selectOffset;
    private boolean bonusReady;
    private boolean bonusActive;
    private int slotOffset;
    private boolean hovered;
    private boolean selected;
    private final int maxBonus = 10;
    private int tileIndex;
    private int number;
    private int chanceA;
    private int chanceB;
    private int cost;
    private int reward;
    private int tier;
    private boolean milestone;

    static 
    {
        activeTable = SCORE_TABLE_A;
    }

    public Level(int lvl)
    {
        hovered = false;
        selected = false;
        // Out-of-range numbers are clamped, so 0 becomes 1 and 31 becomes 30, which keeps
        // activeTable[level - 1] inside its 30 entries.
        if (lvl <= 0)
        {
            lvl = 1;
        } else
        if (lvl > 30)
        {
            lvl = 30;
        }
        level = lvl;
        tileIndex = activeTable[level - 1];
    }

    public Level(int lvl, String levelName, int number, int cost, int reward, int tier)
    {
        hovered = false;
        selected = false;
        if (lvl <= 0)
        {
            lvl = 1;
        } else
        if (lvl > 30)
        {
            lvl = 30;
        }
        level = lvl;
        tileIndex = activeTable[level - 1];
        name = levelName;
        this.number = number;
        // number seeds both hp and maxHp.
        hp = number;
        maxHp = number;
        combo = 0;
        maxLevel = combo;
        // Both chances come from the same level number, so they start out equal.
        chanceA = chanceFor(lvl);
        chanceB = chanceFor(lvl);
        this.cost = cost;
        this.reward = reward;
        this.tier = tier;
        // Every fifth level, such as 5, 10 or 30, is a milestone, which changes its marker frame
        // in draw.
        if (lvl % 5 == 0)
        {
            milestone = true;
        } else
        {
            milestone = false;
        }
    }

    public static void setTable(int table[])
    {
        activeTable = table;
    }

    public static int[] getTable()
    {
        return activeTable;
    }

    public final boolean isMilestone()
    {
        return milestone;
    }

    public final void reloadTile()
    {
        tileIndex = activeTable[level - 1];
    }

    public final int getNumber()
    {
        return number;
    }

    public final void setHovered(boolean hovered)
    {
        this.hovered = hovered;
        if (hovered)
        {
            AudioManager.playSound(5);
        }
    }

    public final boolean isHovered()
    {
        return hovered;
    }

    public final void setSelected(boolean selected)
    {
        this.selected = selected;
        if (selected)
        {
            AudioManager.playSound(5);
        }
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final int getSlotOffset()
    {
        return slotOffset;
    }

    public final void setSlotOffset(int offset)
    {
        slotOffset = offset;
    }

    public final void draw(NumberDrawer renderer, float x, float y, float scale, int mode, boolean useSlotOffset, boolean showMarker)
    {
        int state = getState();
        boolean weak = isWeak();
        boolean shielded = isShielded();
        float baseY = tileTop(y, scale);
        int offset;
        if (useSlotOffset)
        {
            offset = slotOffset;
        } else
        {
            offset = 0;
        }
        boolean milestoneTile = milestone;
        // A positive slot offset, when it is used, forces the state 0 artwork.
        if (offset > 0)
        {
            state = 0;
        }
        // States other than 0 and 1 draw no base tile, though the overlays and the marker still
        // draw.
        switch (state)
        {
        default:
            break;

        case 1:
            GameScreen.tileRenderer.drawFrame(renderer, tileFor(tileIndex, state, weak, shielded), x, y, scale, x, baseY, mode, offset, showMarker && !isFirstStarSet(), milestoneTile);
            break;

        case 0:
            // After its first step animFrame cycles through 0 to 149, and values of 135 and up add
            // 1 to the frame, so the alternate frame shows for 15 of every 150 draws.
            GameScreen.tileRenderer.drawFrame(renderer, tileFor(tileIndex, state, weak, shielded) + (animFrame >= 135 ? 1 : 0), x, y, scale, x, baseY, mode, offset, showMarker && !isFirstStarSet(), milestoneTile);
            animFrame = (animFrame + 1) % 150;
            break;
        }
        if (hovered)
        {
            // The overlay starts (40 - hoverOffset) * scale away from y and closes in by 4 per
            // draw, reaching y after 10 draws; clearing hovered resets it.
            GameScreen.tileRenderer.drawFrame(renderer, 4 + (tileIndex - 1) * 10, x, y + (40 - hoverOffset) * scale, scale, x, baseY, mode, offset, showMarker && !isFirstStarSet(), false);
            hoverOffset = hoverOffset + 4;
            if (hoverOffset > 40)
            {
                hoverOffset = 40;
            }
        } else
        {
            hoverOffset = 0;
        }
        if (selected)
        {
            GameScreen.tileRenderer.drawFrame(renderer, 5 + (tileIndex - 1) * 10, x, y + (40 - selectOffset) * scale, scale, x, baseY, mode, offset, showMarker && !isFirstStarSet(), false);
            selectOffset = selectOffset + 4;
            if (selectOffset > 40)
            {
                selectOffset = 40;
            }
        } else
        {
            selectOffset = 0;
        }
        // The marker shows only until the first-star bit is set: effects frame 2 on milestones and
        // frame 0x39 otherwise, drawn at y - 250 * scale.
        if (showMarker && !isFirstStarSet())
        {
            ImageTexture imagetexture;
            if (milestone)
            {
                imagetexture = Res.effects.getFrame(2);
            } else
            {
                imagetexture = Res.effects.getFrame(0x39);
            }
            if (imagetexture != null)
            {
                renderer.drawFrameRotated(imagetexture, x, y - (250F * scale), imagetexture.getWidth() * scale, imagetexture.getHeight() * scale, 3, 0);
            }
        }
    }

    // top edge of a 512-unit tall tile centred on y
    private static float tileTop(float y, float scale)
    {
        return y - (512F * scale) / 2.0F;
    }

    /**
     * Each tile owns ten frames. State 0 uses offset 8 when weak and 6 otherwise; state 1 uses 0
     * or 2 when shielded and 1 or 3 when not, with weak taking the higher one. Tile 3 in state 1,
     * unshielded and weak, gives 20 + 3 = 23, and any other state gives -1.
     */
    private static int tileFor(int tile, int state, boolean weak, boolean shielded)
    {
        int k = -1;
        switch (state)
        {
        case 0:
            if (weak)
            {
                k = (tile - 1) * 10 + 8;
            } else
            {
                k = (tile - 1) * 10 + 6;
            }
            break;

        case 1:
            if (shielded)
            {
                if (weak)
                {
                    k = (tile - 1) * 10 + 2;
                } else
                {
                    k = (tile - 1) * 10 + 0;
                }
            } else
            if (weak)
            {
                k = (tile - 1) * 10 + 3;
            } else
            {
                k = (tile - 1) * 10 + 1;
            }
            break;
        }
        return k;
    }

    public final int getTileIndex()
    {
        return tileIndex;
    }

    public final byte getStarBits()
    {
        return starBits;
    }

    public final void setStarBits(byte bits)
    {
        starBits = bits;
    }

    /**
     * Bit 0 of starBits, which setFirstStar sets and setStar never touches.
     */
    public final boolean isFirstStarSet()
    {
        return (starBits & 1) == 1;
    }

    public final void setFirstStar()
    {
        starBits = (byte)(starBits | 1);
    }

    /**
     * Star counts for groups 0, 1 and 2 sit in bits 2-3, 4-5 and 6-7; the & 3 mask keeps the
     * byte's sign extension out of the result, and any other i gives 0.
     */
    public final int getStar(int i)
    {
        int j = 0;
        switch (i)
        {
        case 1:
            j = (starBits >> 4) & 3;
            break;

        case 2:
            j = (starBits >> 6) & 3;
            break;

        case 0:
            j = (starBits >> 2) & 3;
            break;
        }
        return j;
    }

    /**
     * j must be 0 to 3, since the field is cleared first and a larger j would spill into the next
     * field. Example: setting group 1 to 2 clears bits 4-5 and ORs in 0x20.
     */
    public final void setStar(int i, int j)
    {
        switch (i)
        {
        case 1:
            starBits &= 0xcf;
            starBits = (byte)(starBits | j << 4);
            break;

        case 2:
            starBits &= 0x3f;
            starBits = (byte)(starBits | j << 6);
            break;

        case 0:
            starBits &= 0xf3;
            starBits = (byte)(starBits | j << 2);
            break;
        }
    }

    public final int totalStars()
    {
        return getStar(0) + getStar(1) + getStar(2);
    }

    public final byte getFlags()
    {
        return flagBits;
    }

    public final void setFlags(byte bits)
    {
        flagBits = bits;
    }

    /**
     * Free means the flag bit is clear; an i of 0, or any value other than 1 and 2, answers false.
     */
    public final boolean isFlagFree(int i)
    {
        boolean free = false;
        switch (i)
        {
        default:
            break;

        case 1:
            if ((flagBits & 1) == 0)
            {
                free = true;
            }
            break;

        case 2:
            if (((flagBits >> 1) & 1) == 0)
            {
                free = true;
            }
            break;

        case 0:
            break;
        }
        return free;
    }

    public final void setFlag(int i)
    {
        switch (i)
        {
        default:
            break;

        case 1:
            flagBits |= 1;
            break;

        case 2:
            flagBits |= 2;
            break;
        }
    }

    /**
     * Bits 2-3 give a value from 0 to 3, but the goal methods index three-entry arrays with it, so
     * they expect 0 to 2.
     */
    public final int getCompletedStage()
    {
        return (flagBits >> 2) & 3;
    }

    public final void setCompletedStage(int i)
    {
        // Masking with 0xf3 clears only bits 2-3 and keeps the flags and medal bits.
        flagBits &= 0xf3;
        flagBits = (byte)(flagBits | i << 2);
    }

    public final boolean hasStars(int i)
    {
        if (getStar(i) > 0)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final void rollBonus()
    {
        if (!isDying())
        {
            // A roll no higher than the chance succeeds. Shielded tiles test chanceA and become
            // hovered; other tiles test chanceB and become selected, and either setter plays sound
            // 5.
            int i = MathUtil.randomInRange(1, 100);
            if (isShielded())
            {
                if (i <= chanceA)
                {
                    setHovered(true);
                }
            } else
            if (i <= chanceB)
            {
                setSelected(true);
            }
        }
    }

    @Override
    public final void onTimerEnd()
    {
        if (!isDying())
        {
            // Below a combo of 5 the bonus is cleared; at 5 or more it is ready, and it becomes
            // active when a 1-100 roll is at most getStage().
            if (getCombo() >= 5)
            {
                bonusReady = true;
                boolean active;
                if (MathUtil.randomInRange(1, 100) <= getStage())
                {
                    active = true;
                } else
                {
                    active = false;
                }
                bonusActive = active;
            } else
            {
                bonusReady = false;
            }
        }
    }

    @Override
    public final void reset()
    {
        // Hover and selection are cleared after Role's reset, and their slide offsets reset on the
        // next draw.
        super.reset();
        hovered = false;
        selected = false;
    }

    /**
     * Levels 1 to 3 get 0; from level 4 the chance is (level - 3) * 2 + 10, capped at 75, so level
     * 4 gives 12 and level 30 gives 64.
     */
    private static int chanceFor(int i)
    {
        if (i <= 3)
        {
            return 0;
        }
        int j = (i - 3) * 2 + 10;
        int k;
        if (j > 75)
        {
            k = 75;
        } else
        {
            k = j;
        }
        return k;
    }

    /**
     * Medal type and target per difficulty 0 to 2, set by setGoal and read through the completed
     * stage.
     */
    private final int[] medals = new int[3];
    private final int[] targets = new int[3];
    private boolean eligible;

    /**
     * Difficulty diff's goal: a medal type (0 none, 1 no miss, 2 combo, 3 and 5 perfect hits, 4
     * HP, 6 gauge, 7 time) and the goal's target.
     */
    public final void setGoal(int diff, int type, int target)
    {
        medals[diff] = type;
        targets[diff] = target;
    }

    /** The goal of the difficulty kept in the completed-stage bits. */
    public final int getGoalType()
    {
        return medals[getCompletedStage()];
    }

    public final boolean hasGoal()
    {
        return getGoalType() > 0;
    }

    /** The goal counts while its medal is not won yet. */
    public final boolean isGoalActive()
    {
        return !hasMedal(getCompletedStage());
    }

    public final int getTarget()
    {
        return targets[getCompletedStage()];
    }

    public final boolean isEligible()
    {
        return eligible;
    }

    public final void setEligible(boolean eligible)
    {
        this.eligible = eligible;
    }

    public final int getFirstMedal()
    {
        return medals[0];
    }

    public final int getSecondMedal()
    {
        return medals[1];
    }

    public final int getThirdMedal()
    {
        return medals[2];
    }

    public final boolean hasFirstMedal()
    {
        return hasMedal(0);
    }

    public final boolean hasSecondMedal()
    {
        return hasMedal(1);
    }

    public final boolean hasThirdMedal()
    {
        return hasMedal(2);
    }

    /** Bits 4 to 6 of flagBits hold the medals won on difficulties 0 to 2. */
    private boolean hasMedal(int diff)
    {
        return ((flagBits >> (4 + diff)) & 1) == 1;
    }

    public final void setMedal(int diff)
    {
        // Sets bit 4 + diff, so diff 0 to 2 maps to bits 4 to 6.
        flagBits = (byte)(flagBits | 1 << (4 + diff));
    }

    /** Level 1 is open from the start; any other opens when flag 1 is set. */
    public final boolean isOpen()
    {
        return level == 1 || !isFlagFree(1);
    }

    public final boolean needsUnlock()
    {
        return level > 1;
    }

    /** Marks an open difficulty not played yet whose easier neighbour has stars. */
    public final boolean hasNewMark(int diff)
    {
        // Example: with stars on difficulty 0 and none on 1, an open level marks difficulty 1 but
        // not difficulty 2.
        return isOpen() && !hasStars(diff) && (diff == 0 || hasStars(diff - 1));
    }

    public final void setAnimFrame(int frame)
    {
        animFrame = frame;
    }

    public final int getTier()
    {
        return tier;
    }

    public final int getReward()
    {
        return reward;
    }
}

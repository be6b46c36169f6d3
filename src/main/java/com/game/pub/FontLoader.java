/*
 * Loads font/<name>.fnt and its .png page from internal assets into a BitmapFont, with linear
 * filtering so scaled text is smoothed.
 */
package com.game.pub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class FontLoader
{
    public BitmapFont font;
    
    public FontLoader(String name)
    {
        this.font = null;
        String str = "font/" + name;
        this.font = new BitmapFont(Gdx.files.internal(str + ".fnt"), Gdx.files.internal(str + ".png"), false);
        this.font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }
}

package com.obmebex.gdx.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

/**
 * A TrueType font that can also generate a BitmapFont for a fixed set of characters.
 */
public class FontGenerator extends TextFont {

    public FontGenerator(FileHandle ttf) {
        super(ttf);
    }

    /** A font holding the given characters at this size and colour (the default font on failure). */
    public BitmapFont generateFont(String characters, int size, Color color) {
        FreeTypeFontGenerator generator = getGenerator();
        if (generator != null) {
            try {
                FreeTypeFontParameter parameter = new FreeTypeFontParameter();
                parameter.size = size;
                parameter.flip = true;
                parameter.color = color;
                if (characters != null && !characters.isEmpty()) {
                    parameter.characters = characters;
                }
                return generator.generateFont(parameter);
            } catch (RuntimeException e) {
                Gdx.app.error("FontGenerator", "Cannot generate font", e);
            }
        }
        BitmapFont font = fallbackFont(size);
        font.setColor(color);
        return font;
    }
}

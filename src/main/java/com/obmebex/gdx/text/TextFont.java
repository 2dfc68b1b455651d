package com.obmebex.gdx.text;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

/**
 * A TrueType font that text entities render with. Fonts are generated per size with FreeType,
 * glyphs on demand; if the file is missing or FreeType fails, libGDX's default font is used,
 * scaled to the size.
 */
public class TextFont {

    private static final String TAG = "TextFont";

    /** Size of libGDX's built-in default font. */
    private static final float DEFAULT_FONT_SIZE = 15f;

    private final FileHandle file;
    private final Map<Integer, BitmapFont> fonts = new HashMap<>();

    private FreeTypeFontGenerator generator;
    private boolean failed;

    public TextFont(FileHandle ttf) {
        file = ttf;
    }

    /** The font at this pixel size (shared by every text of that size). */
    public BitmapFont getFont(int size) {
        BitmapFont font = fonts.get(size);
        if (font == null) {
            FreeTypeFontGenerator gen = getGenerator();
            if (gen != null) {
                try {
                    FreeTypeFontParameter parameter = new FreeTypeFontParameter();
                    parameter.size = size;
                    parameter.flip = true;
                    parameter.incremental = true;
                    font = gen.generateFont(parameter);
                } catch (RuntimeException e) {
                    Gdx.app.error(TAG, "Cannot generate font " + file, e);
                }
            }
            if (font == null) {
                font = fallbackFont(size);
            }
            fonts.put(size, font);
        }
        return font;
    }

    /** The FreeType generator of the file, or null if there is none. */
    protected FreeTypeFontGenerator getGenerator() {
        if (generator == null && !failed) {
            try {
                if (file != null && file.exists()) {
                    generator = new FreeTypeFontGenerator(file);
                } else {
                    failed = true;
                }
            } catch (Throwable e) {
                failed = true;
                Gdx.app.error(TAG, "Cannot load font " + file, e);
            }
        }
        return generator;
    }

    /** libGDX's default font scaled to the size. */
    protected static BitmapFont fallbackFont(int size) {
        BitmapFont font = new BitmapFont(true);
        font.getData().setScale(size / DEFAULT_FONT_SIZE);
        return font;
    }
}

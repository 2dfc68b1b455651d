/*
 * Draws one string with the font TextFont shares for its size, and keeps the entity's width and
 * height equal to the measured layout. setText measures with the same font that draw uses, so the
 * bounds match the drawn glyphs. When the text is unscaled and unrotated it draws directly;
 * otherwise it wraps the draw in a batch transform about the origin and then puts the old batch
 * matrix back.
 */
package com.obmebex.gdx.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Matrix4;
import com.obmebex.gdx.entity.Entity;

/**
 * One line of text. Its size is the measured text; its position is the top-left corner of it.
 */
public class TextEntity extends Entity {

    private final int size;
    private final Color color;
    private final TextFont font;
    private final GlyphLayout layout = new GlyphLayout();

    private String text;

    public TextEntity(String text, int size, Color color, TextFont font) {
        this.size = size;
        // The colour is copied, so later changes to the caller's Color do not change this text.
        this.color = new Color(color);
        // A null font becomes a TextFont with no file, which falls back to libGDX's default font
        // scaled to the size.
        this.font = font != null ? font : new TextFont(null);
        setText(text);
    }

    /** Colour as RGBA8888, e.g. 0xFDB52BFF. */
    public TextEntity(String text, int size, int rgba8888, TextFont font) {
        this(text, size, new Color(rgba8888), font);
    }

    public String getText() {
        return text;
    }

    /** Changes the text and re-measures it (the top-left corner stays). */
    public void setText(String text) {
        // Null becomes "", so the layout and getText never see null.
        this.text = text == null ? "" : text;
        layout.setText(font.getFont(size), this.text);
        setWidth(layout.width);
        setHeight(layout.height);
    }

    @Override
    public void draw(Batch batch) {
        BitmapFont f = font.getFont(size);
        // The font object is shared by every text of this size, so the colour is set again on each
        // draw. Alpha is clamped to 0..1 and multiplied in: a colour alpha of 0.8 with an entity
        // alpha of 1.5 gives 0.8.
        f.setColor(color.r, color.g, color.b, color.a * Math.max(0f, Math.min(1f, getAlpha())));
        float x = getX();
        float y = getY() + getOffsetY();
        if (getScale() == 1f && getRotation() == 0f) {
            f.draw(batch, text, x, y);
            return;
        }
        // The batch matrix is kept so later draws are not rotated or scaled.
        Matrix4 old = batch.getTransformMatrix().cpy();
        float px = getX() + getOriginX();
        float py = getY() + getOffsetY() + getOriginY();
        Matrix4 transform = old.cpy().translate(px, py, 0).rotate(0, 0, 1, getRotation())
                .scale(getScale(), getScale(), 1).translate(-px, -py, 0);
        batch.setTransformMatrix(transform);
        f.draw(batch, text, x, y);
        batch.setTransformMatrix(old);
    }
}

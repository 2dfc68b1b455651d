package com.obmebex.gdx.graphics;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

/**
 * Drawing helpers.
 */
public final class DrawUtils {

    private DrawUtils() {
    }

    /**
     * Draws the `source` part of the region (in region pixels, measured from its lower-left
     * corner) into the `target` rectangle.
     */
    public static void drawRegion(Batch batch, TextureRegion region, Rectangle source, Rectangle target) {
        int left = Math.max(0, Math.round(source.x));
        int bottom = Math.max(0, Math.round(source.y));
        int right = Math.min(region.getRegionWidth(), Math.round(source.x + source.width));
        int top = Math.min(region.getRegionHeight(), Math.round(source.y + source.height));
        if (right <= left || top <= bottom) {
            return;
        }
        TextureRegion part = new TextureRegion(region.getTexture(), region.getRegionX() + left,
                region.getRegionY() + region.getRegionHeight() - top, right - left, top - bottom);
        batch.draw(part, target.x, target.y, target.width, target.height);
    }
}

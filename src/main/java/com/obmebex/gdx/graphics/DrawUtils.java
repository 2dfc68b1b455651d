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
     * Draws the `source` part of the region (in region pixels, measured from its top-left
     * corner, y downward) into the `target` rectangle, upright in the y-down world.
     */
    public static void drawRegion(Batch batch, TextureRegion region, Rectangle source, Rectangle target) {
        int left = Math.max(0, Math.round(source.x));
        int top = Math.max(0, Math.round(source.y));
        int right = Math.min(region.getRegionWidth(), Math.round(source.x + source.width));
        int bottom = Math.min(region.getRegionHeight(), Math.round(source.y + source.height));
        if (right <= left || bottom <= top) {
            return;
        }
        TextureRegion part = new TextureRegion(region.getTexture(), region.getRegionX() + left,
                PixelUtil.topRow(region) + top, right - left, bottom - top);
        part.flip(false, true);
        batch.draw(part, target.x, target.y, target.width, target.height);
    }
}

package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A texture repeated over the entity's bounds; scroll() shifts the pattern (scenery).
 * Each tile is the region scaled to the entity's height.
 */
public class ScrollingEntity extends Entity {

    private final TextureRegion region;

    private float scrollX;
    private float scrollY;

    /** The int argument is kept for the callers; it is not used. */
    public ScrollingEntity(TextureRegion region, int mode) {
        this.region = region;
        setWidth(region.getRegionWidth());
        setHeight(region.getRegionHeight());
    }

    /** Shifts the pattern by dx, dy (positive dx moves it right). */
    public void scroll(float dx, float dy) {
        scrollX += dx;
        scrollY += dy;
    }

    @Override
    public void draw(Batch batch) {
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float tileH = h;
        float tileW = region.getRegionWidth() * (tileH / region.getRegionHeight());
        float startX = scrollX % tileW;
        if (startX > 0) {
            startX -= tileW;
        }
        float startY = scrollY % tileH;
        if (startY > 0) {
            startY -= tileH;
        }
        Color old = batch.getColor().cpy();
        batch.setColor(old.r, old.g, old.b, getAlpha());
        for (float ty = startY; ty < h; ty += tileH) {
            for (float tx = startX; tx < w; tx += tileW) {
                drawClipped(batch, tx, ty, tileW, tileH, w, h);
            }
        }
        batch.setColor(old);
    }

    private void drawClipped(Batch batch, float tx, float ty, float tileW, float tileH, float w, float h) {
        float x0 = Math.max(tx, 0), x1 = Math.min(tx + tileW, w);
        float y0 = Math.max(ty, 0), y1 = Math.min(ty + tileH, h);
        if (x1 <= x0 || y1 <= y0) {
            return;
        }
        float u = region.getU() + (region.getU2() - region.getU()) * (x0 - tx) / tileW;
        float u2 = region.getU() + (region.getU2() - region.getU()) * (x1 - tx) / tileW;
        // The batch maps v to the edge at y0 and v2 to the edge at y1; the region is flipped, so v2 is its top.
        float vBottom = region.getV2() - (region.getV2() - region.getV()) * (y0 - ty) / tileH;
        float vTop = region.getV2() - (region.getV2() - region.getV()) * (y1 - ty) / tileH;
        batch.draw(region.getTexture(), getX() + x0, getY() + getOffsetY() + y0, x1 - x0, y1 - y0, u, vBottom, u2, vTop);
    }
}

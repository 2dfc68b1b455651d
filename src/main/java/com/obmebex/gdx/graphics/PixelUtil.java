package com.obmebex.gdx.graphics;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Reads pixels of the picture behind a texture region.
 */
public final class PixelUtil {

    private static final Map<Texture, Pixmap> PIXMAPS = new HashMap<>();

    private PixelUtil() {
    }

    /**
     * RGBA8888 value of the region's pixel at x, y (measured from the region's top-left corner, y downward);
     * 0 outside the region.
     */
    public static int getPixel(TextureRegion region, float x, float y) {
        if (region == null || x < 0 || y < 0 || x >= region.getRegionWidth() || y >= region.getRegionHeight()) {
            return 0;
        }
        Pixmap pixmap = pixmapOf(region.getTexture());
        if (pixmap == null) {
            return 0;
        }
        int px = region.getRegionX() + (int) x;
        int py = topRow(region) + (int) y;
        return pixmap.getPixel(px, py);
    }

    /** The texture row of the region's top edge, whether or not the region is flipped. */
    static int topRow(TextureRegion region) {
        return Math.round(Math.min(region.getV(), region.getV2()) * region.getTexture().getHeight());
    }

    private static synchronized Pixmap pixmapOf(Texture texture) {
        Pixmap pixmap = PIXMAPS.get(texture);
        if (pixmap == null) {
            TextureData data = texture.getTextureData();
            if (data.getType() != TextureData.TextureDataType.Pixmap) {
                return null;
            }
            if (!data.isPrepared()) {
                data.prepare();
            }
            Pixmap source = data.consumePixmap();
            pixmap = new Pixmap(source.getWidth(), source.getHeight(), Pixmap.Format.RGBA8888);
            pixmap.setBlending(Pixmap.Blending.None);
            pixmap.drawPixmap(source, 0, 0);
            if (data.disposePixmap()) {
                source.dispose();
            }
            PIXMAPS.put(texture, pixmap);
        }
        return pixmap;
    }
}

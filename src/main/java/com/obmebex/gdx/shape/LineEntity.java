/*
 * Draws a straight line as an entity by storing its ends as offsets from the corner of its
 * bounding box, so moving the entity moves the whole line.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.entity.Entity;

/**
 * A black straight line of a given width, drawn with the world's ShapeRenderer. Its position is
 * the top-left corner of the box around the line; moving it moves both ends.
 */
public class LineEntity extends Entity {

    private final float dx1, dy1, dx2, dy2;
    private final float lineWidth;

    public LineEntity(float x1, float y1, float x2, float y2, float lineWidth) {
        // For ends (10,40) and (30,20): left is 10 and top is 20, the offsets are (0,20) and
        // (20,0), and the bounds are 10,20, sized 20 by 20.
        float left = Math.min(x1, x2);
        float top = Math.min(y1, y2);
        dx1 = x1 - left;
        dy1 = y1 - top;
        dx2 = x2 - left;
        dy2 = y2 - top;
        this.lineWidth = lineWidth;
        setBounds(left, top, Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    @Override
    public void draw(Batch batch) {
        if (getWorld() == null) {
            return;
        }
        ShapeRenderer renderer = getWorld().getShapeRenderer();
        // The batch must end before the shape renderer begins and restart afterwards, since only
        // one of them may draw at a time.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        // Alpha is clamped to 0..1 and, with blending on, fades the line.
        renderer.setColor(new Color(0, 0, 0, Math.max(0f, Math.min(1f, getAlpha()))));
        float x = getX();
        float y = getY() + getOffsetY();
        renderer.rectLine(x + dx1, y + dy1, x + dx2, y + dy2, lineWidth);
        renderer.end();
        batch.begin();
    }
}

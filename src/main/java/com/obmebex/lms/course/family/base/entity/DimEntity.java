/*
 * Fills the entity's bounds with black at the entity's alpha, dimming whatever was drawn behind
 * it.
 */
package com.obmebex.lms.course.family.base.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.entity.Entity;

public class DimEntity extends Entity {

    @Override
    public void update(float delta) {

    }

    @Override
    public void draw(Batch batch) {
        // The batch is ended so the shape renderer can draw, and begun again at the end so the
        // caller gets it back still open.
        batch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Without blending the alpha would be ignored and the rectangle would be solid black.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        ShapeRenderer renderer = getWorld().getShapeRenderer();
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(new Color(0, 0, 0, mAlpha));
        renderer.rect(mPosition.x, mPosition.y, mWidth, mHeight);
        renderer.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);
        batch.begin();

    }

}

/*
 * A map waypoint built from an existing sprite entity that takes that entity's place in its world.
 * draw paints a background texture first, then the copied sprite on top. When pressed, it uses the
 * pressed background and lifts the sprite 3 units. setBackgrounds must be called before the first
 * draw; isUnlocked is only stored and read here.
 */
package com.obmebex.lms.course.ui.map.outdoor.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.SpriteEntity;

/**
 * 户外地图关卡路位点
 */
public class UiMapOutdoorWayPoint extends SpriteEntity {

	private TextureRegion mBackgroundNormal;
	private TextureRegion mBackgroundPressed;
	private boolean isUnlocked;
	private boolean isPressed;

	public UiMapOutdoorWayPoint(SpriteEntity entity) {
		super(entity);

		// The source entity is removed before this copy is added, so the world never holds both.
		entity.getWorld().removeEntity(entity); // detach
		entity.getWorld().addEntity(this); // attach
	}

	public void setBackgrounds(TextureRegion normal, TextureRegion pressed) {
		mBackgroundNormal = normal;
		mBackgroundPressed = pressed;
	}

	public boolean isUnlocked() {
		return isUnlocked;
	}

	public void setUnlocked(boolean isUnlocked) {
		this.isUnlocked = isUnlocked;
	}

	public boolean isPressed() {
		return isPressed;
	}

	public void setPressed(boolean isPressed) {
		this.isPressed = isPressed;
	}

	@Override
	public void draw(Batch batch) {

		if (!isPressed) {
			batch.draw(mBackgroundNormal, getX(), getY());
			sprite.setBounds(getX(), getY(), getWidth(), getHeight());
			sprite.draw(batch);
		} else {
			batch.draw(mBackgroundPressed, getX(), getY());
			// Lifting the sprite 3 units over the pressed background gives the pressed look.
			sprite.setBounds(getX(), getY() + 3, getWidth(), getHeight());
			sprite.draw(batch);
		}
	}

}

/*
 * A grid block: a colored block sprite with an item picture drawn over it. It carries the item
 * data, the color name and its current row and column, which the world changes as blocks shift. It
 * reaches the world through the game's shared instance, so that world must already exist when a
 * block is built.
 */
package com.obmebex.lms.course.object.find.block.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.lms.course.object.find.block.ObjectFindBlockGame;
import com.obmebex.lms.course.object.find.block.ObjectFindBlockWorld;

public class ObjectFindBlockEntity extends SpriteEntity {

	private JadeItemInfo mItemData;
	private String mColor;
	private Sprite mItemSprite;
	private ObjectFindBlockWorld mWorld;
	private int mRow;
	private int mColumn;

	public ObjectFindBlockEntity(Vector2 position, JadeItemInfo itemData,
			String color, int row, int column) {
		// The background region is named block_ plus the color, so a red block uses block_red.
		super(position.x, position.y,
				ObjectFindBlockGame.getInstance()
						.getWorld().getEnglishAsset().getTextureRegion(
						"block_" + color));
		mItemData = itemData;
		mColor = color;
		mRow = row;
		mColumn = column;
		mWorld = ObjectFindBlockGame.getInstance()
				.getWorld();
		TextureRegion[] trItems = mWorld.getEnglishAsset().getAnimation(
				mWorld.getEnglishAsset().getDirectory() + "/" + itemData.Name
						+ ".txt", itemData.Name).getKeyFrames();
		// A random key frame from the item's animation, loaded the same way as the bubble picture,
		// becomes the block's picture.
		mItemSprite = new Sprite(GdxUtil.pickRandom(trItems));
	}

	public JadeItemInfo getItemData() {
		return mItemData;
	}

	public String getColor() {
		return mColor;
	}

	public int getRow() {
		return mRow;
	}

	public void setRow(int value) {
		this.mRow = value;
	}

	public int getColumn() {
		return mColumn;
	}

	public void setColumn(int value) {
		this.mColumn = value;
	}

	@Override
	public void draw(Batch batch) {
		// The block is drawn first, and the picture then copies the block's current position,
		// rotation and scale, so it stays on top and moves with every slide and shake.
		super.draw(batch);
		mItemSprite.setX(getX());
		mItemSprite.setY(getY());
		mItemSprite.setRotation(getRotation());
		mItemSprite.setScale(getScale());
		mItemSprite.draw(batch);
	}
}

package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * An entity drawn as one texture region, stretched to its size.
 */
public class SpriteEntity extends Entity {

    protected Sprite sprite;

    private TextureRegion region;

    public SpriteEntity() {
        sprite = new Sprite();
    }

    public SpriteEntity(TextureRegion region) {
        this(0, 0, region);
    }

    public SpriteEntity(float x, float y, TextureRegion region) {
        sprite = region == null ? new Sprite() : new Sprite(region);
        this.region = region;
        setBounds(x, y, sprite.getRegionWidth(), sprite.getRegionHeight());
    }

    public SpriteEntity(Sprite sprite) {
        this(0, 0, sprite);
    }

    public SpriteEntity(float x, float y, Sprite sprite) {
        this.sprite = sprite;
        this.region = sprite;
        setBounds(x, y, sprite.getWidth(), sprite.getHeight());
    }

    /** Copy of another sprite entity: region, position, size, transform, display state and name. */
    public SpriteEntity(SpriteEntity other) {
        this(other.getX(), other.getY(), other.getTextureRegion());
        setWidth(other.getWidth());
        setHeight(other.getHeight());
        setOrigin(other.getOriginX(), other.getOriginY());
        setRotation(other.getRotation());
        setScale(other.getScale());
        setAlpha(other.getAlpha());
        setVisibility(other.getVisibility());
        setZOrder(other.getZOrder());
        setOffsetY(other.getOffsetY());
        setName(other.getName());
    }

    public Sprite getSprite() {
        return sprite;
    }

    public TextureRegion getTextureRegion() {
        return region;
    }

    /** Texture region of the current picture (for PixelUtil). */
    public TextureRegion getTexture() {
        return region;
    }

    /** Shows another region; the entity takes the region's size and keeps its centre. */
    public void setTextureRegion(TextureRegion region) {
        setTextureRegion(region, 1, 1);
    }

    /**
     * Shows another region. A non-zero resizeWidth/resizeHeight takes the region's width/height
     * (keeping the centre); 0 keeps the current size.
     */
    public void setTextureRegion(TextureRegion region, int resizeWidth, int resizeHeight) {
        if (region == null) {
            return;
        }
        float cx = getCenterX();
        float cy = getCenterY();
        this.region = region;
        sprite.setRegion(region);
        sprite.setColor(1, 1, 1, 1);
        if (resizeWidth != 0) {
            setWidth(region.getRegionWidth());
            setCenterX(cx);
        }
        if (resizeHeight != 0) {
            setHeight(region.getRegionHeight());
            setCenterY(cy);
        }
    }

    @Override
    public void update(float delta) {
        syncSprite();
    }

    @Override
    public void draw(Batch batch) {
        if (sprite.getTexture() == null) {
            return;
        }
        syncSprite();
        sprite.draw(batch);
    }

    /** Copies bounds, pivot, rotation, scale and alpha to the sprite. */
    protected void syncSprite() {
        sprite.setBounds(getX(), getY() + getOffsetY(), getWidth(), getHeight());
        sprite.setOrigin(getOriginX(), getOriginY());
        sprite.setRotation(getRotation());
        sprite.setScale(getScale());
        sprite.setAlpha(Math.max(0f, Math.min(1f, getAlpha())));
    }
}

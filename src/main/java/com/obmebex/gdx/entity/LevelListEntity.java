package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A picture with several states ("levels"). Levels are 1-based: level n shows region n-1; a
 * level outside 1..n draws nothing.
 */
public class LevelListEntity extends SpriteEntity {

    private final TextureRegion[] regions;

    private int level = 1;

    public LevelListEntity(float x, float y, TextureRegion[] levels) {
        super(x, y, levels.length > 0 ? levels[0] : null);
        regions = levels;
    }

    /** Key frames of the animation are the levels 1..n. */
    public LevelListEntity(Animation<TextureRegion> animation) {
        this(0, 0, animation.getKeyFrames());
    }

    public void setLevel(int level) {
        this.level = level;
        if (level >= 1 && level <= regions.length) {
            setTextureRegion(regions[level - 1], 0, 0);
        }
    }

    public int getLevel() {
        return level;
    }

    public TextureRegion[] getRegions() {
        return regions;
    }

    /** Region of the current level, or null outside 1..n. */
    public TextureRegion getCurrentTexture() {
        return level >= 1 && level <= regions.length ? regions[level - 1] : null;
    }

    @Override
    public void draw(Batch batch) {
        if (getCurrentTexture() != null) {
            super.draw(batch);
        }
    }
}

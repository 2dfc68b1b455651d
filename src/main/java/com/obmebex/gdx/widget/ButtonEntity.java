package com.obmebex.gdx.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;

/**
 * A sprite with two looks: state 0 shows the normal region, state 1 the second one (when given).
 */
public class ButtonEntity extends SpriteEntity {

    private final TextureRegion normal;
    private final TextureRegion second;

    private int state;

    public ButtonEntity(TextureRegion normal) {
        this(normal, null);
    }

    public ButtonEntity(TextureRegion normal, TextureRegion second) {
        super(normal);
        this.normal = normal;
        this.second = second;
    }

    public void setState(int state) {
        this.state = state;
        TextureRegion region = state == 1 && second != null ? second : normal;
        setTextureRegion(region, 0, 0);
    }

    public int getState() {
        return state;
    }

    /** Scales the button to `scale` while it is pressed. */
    public void setClickEffect(float scale, float duration) {
        addTouchListener(new ScaleTouchEffect(this, scale, duration));
    }
}

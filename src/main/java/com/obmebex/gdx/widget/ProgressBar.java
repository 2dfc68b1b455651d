package com.obmebex.gdx.widget;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.tween.value.FloatValue;

/**
 * A container image with a bar growing inside it from the left (barOffset in from the container's
 * left, barLength long at full progress, centred vertically) and an optional indicator on the
 * bar's end (its top indicatorOffset below the container's top).
 */
public class ProgressBar extends Entity {

    private final TextureRegion container;
    private final TextureRegion bar;
    private final TextureRegion indicator;
    private final FloatValue progress = new FloatValue(0);

    private float barOffset;
    private float barLength;
    private float indicatorOffset;

    public ProgressBar(float x, float y, TextureRegion container, TextureRegion bar, TextureRegion indicator) {
        this.container = container;
        this.bar = bar;
        this.indicator = indicator;
        setBounds(x, y, container.getRegionWidth(), container.getRegionHeight());
        barLength = bar.getRegionWidth();
    }

    public void setBarOffset(float offset) {
        barOffset = offset;
    }

    public void setBarLength(float length) {
        barLength = length;
    }

    public void setIndicatorOffset(float offset) {
        indicatorOffset = offset;
    }

    /** Animates the bar to value / max over duration seconds (at once without a world). */
    public void setProgress(int value, int max, float duration) {
        float target = max <= 0 ? 0 : Math.max(0f, Math.min(1f, value / (float) max));
        if (getWorld() == null || duration <= 0) {
            progress.value = target;
            return;
        }
        getWorld().getTweenManager().killTarget(progress);
        Tween.to(progress, 1, duration).target(target).start(getWorld().getTweenManager());
    }

    /** Current fraction shown, 0..1. */
    public float getProgress() {
        return progress.value;
    }

    @Override
    public void draw(Batch batch) {
        Color old = batch.getColor().cpy();
        batch.setColor(old.r, old.g, old.b, old.a * Math.max(0f, Math.min(1f, getAlpha())));
        float x = getX();
        float y = getY() + getOffsetY();
        batch.draw(container, x, y, getWidth(), getHeight());
        float length = barLength * progress.value;
        if (length > 0) {
            float fraction = length / barLength;
            TextureRegion part = new TextureRegion(bar);
            part.setRegionWidth(Math.max(1, Math.round(bar.getRegionWidth() * fraction)));
            batch.draw(part, x + barOffset, y + (getHeight() - bar.getRegionHeight()) / 2f, length, bar.getRegionHeight());
        }
        if (indicator != null) {
            batch.draw(indicator, x + barOffset + length - indicator.getRegionWidth() / 2f, y + indicatorOffset);
        }
        batch.setColor(old);
    }
}

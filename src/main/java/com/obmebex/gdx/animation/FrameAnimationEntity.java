package com.obmebex.gdx.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A frame-by-frame animation of texture regions. It plays from creation on with the animation's
 * play mode; in a looping mode, setRepeatInterval waits between two loops (showing the first
 * frame) and setStartDelay waits before the first one. The end of a non-looping run is reported
 * to the animation listeners.
 */
public class FrameAnimationEntity extends AnimationEntity {

    private final Animation<TextureRegion> animation;

    private float stateTime;
    private float startDelay;
    private float delayLeft;
    private float repeatInterval;
    private boolean playing = true;
    private boolean paused;
    private boolean completed;

    public FrameAnimationEntity(Animation<TextureRegion> animation) {
        this.animation = new Animation<>(animation.getFrameDuration(), animation.getKeyFrames());
        this.animation.setPlayMode(animation.getPlayMode());
        TextureRegion first = this.animation.getKeyFrames()[0];
        setWidth(first.getRegionWidth());
        setHeight(first.getRegionHeight());
    }

    public void setPlayMode(Animation.PlayMode mode) {
        animation.setPlayMode(mode);
    }

    /** Wait before the first loop, in seconds. */
    public void setStartDelay(float seconds) {
        startDelay = seconds;
        delayLeft = seconds;
    }

    /** Wait between two loops, in seconds. */
    public void setRepeatInterval(float seconds) {
        repeatInterval = seconds;
    }

    public void setFrameDuration(float seconds) {
        animation.setFrameDuration(seconds);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Starts again from the first frame (after the start delay). */
    @Override
    public void play() {
        stateTime = 0;
        delayLeft = startDelay;
        completed = false;
        playing = true;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public void update(float delta) {
        if (!playing || paused) {
            return;
        }
        if (delayLeft > 0) {
            delayLeft -= delta;
            return;
        }
        stateTime += delta;
        if (!isLooping() && !completed && animation.isAnimationFinished(stateTime)) {
            completed = true;
            fireComplete();
        }
    }

    @Override
    public void draw(Batch batch) {
        TextureRegion frame = currentFrame();
        Color old = batch.getColor().cpy();
        batch.setColor(old.r, old.g, old.b, old.a * Math.max(0f, Math.min(1f, getAlpha())));
        batch.draw(frame, getX(), getY() + getOffsetY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScale(), getScale(), getRotation());
        batch.setColor(old);
    }

    private TextureRegion currentFrame() {
        float time = stateTime;
        if (isLooping() && repeatInterval > 0) {
            float length = animation.getAnimationDuration();
            float cycle = length + repeatInterval;
            time = stateTime % cycle;
            if (time >= length) {
                time = 0;
            }
        }
        return animation.getKeyFrame(time);
    }

    private boolean isLooping() {
        Animation.PlayMode mode = animation.getPlayMode();
        return mode != Animation.PlayMode.NORMAL && mode != Animation.PlayMode.REVERSED;
    }
}

package com.obmebex.gdx.effect.shake;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Sine;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.tween.motion.Motion;

/**
 * Shakes the target around its value: one swing (the duration) goes +amplitude, -amplitude and
 * back; the repeat count is the number of swings. Mode 1 (and 0) shakes x, 2 shakes y, -1 rotates
 * (degrees, about the origin). The shake is an offset on top of the target's other motions, so a
 * target that slides while it shakes still ends where the slide takes it.
 */
public class ShakeEffect extends Motion {

    private final int mode;
    private final float amplitude;

    public ShakeEffect(int mode, float amplitude) {
        this.mode = mode;
        this.amplitude = amplitude;
    }

    @Override
    protected BaseTween<?> createTween(Entity target) {
        Offset offset = new Offset(target, mode == -1 ? 4 : mode == 2 ? 2 : 1);
        TweenEquation eq = ease == null ? Sine.INOUT : ease;
        return Timeline.createSequence()
                .push(Tween.to(offset, 0, duration / 4f).target(amplitude).ease(eq))
                .push(Tween.to(offset, 0, duration / 2f).target(-amplitude).ease(eq))
                .push(Tween.to(offset, 0, duration / 4f).target(0).ease(eq));
    }

    /** The shake's offset, added to the value the target has from its other motions. */
    private static final class Offset implements TweenAccessor<Offset> {

        private final Entity target;
        private final int type;
        private float value;
        private float written = Float.NaN;

        Offset(Entity target, int type) {
            this.target = target;
            this.type = type;
        }

        @Override
        public int getValues(Offset offset, int tweenType, float[] values) {
            values[0] = value;
            return 1;
        }

        @Override
        public void setValues(Offset offset, int tweenType, float[] values) {
            float current = type == 4 ? target.getRotation() : type == 2 ? target.getY() : target.getX();
            // Another motion that set the value since the last step has dropped the old offset.
            float base = current == written ? current - value : current;
            value = values[0];
            written = base + value;
            if (type == 4) {
                target.setRotation(written);
            } else if (type == 2) {
                target.setY(written);
            } else {
                target.setX(written);
            }
        }
    }
}

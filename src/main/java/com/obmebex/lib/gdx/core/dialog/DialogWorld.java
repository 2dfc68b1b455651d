package com.obmebex.lib.gdx.core.dialog;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tween.value.FloatValue;

/**
 * The world of a dialog: it enters over a dimmed background and leaves before it is removed.
 */
public class DialogWorld extends JadeWorld {

    /** Alpha of the dimmed background once the dialog has entered. */
    public static final float OVERLAY_ALPHA = 0.6f;

    /** Seconds the overlay takes to fade, and a dialog to leave. */
    public static final float LEAVE_DURATION = 0.5f;

    protected final DialogAsset asset;

    @SuppressWarnings("rawtypes")
    protected final DialogGame game;

    /** Alpha of the dimmed background, tweened with type 1. */
    protected final FloatValue overlay = new FloatValue(0);

    public DialogWorld(JadeAsset asset, float width, float height) {
        super(asset, width, height);
        this.asset = (DialogAsset) asset;
        this.game = (DialogGame<?, ?>) asset.getGame();
    }

    /** The dialog comes in: the background dims. */
    public void enter() {
        fadeMask(overlay.value, OVERLAY_ALPHA);
    }

    /** The dialog goes: the background clears and the dialog is removed once it is gone. */
    public void leave() {
        disableInput();
        fadeMask(overlay.value, 0);
        schedule(new Timer.Task() {
            @Override
            public void run() {
                game.finish();
            }
        }, LEAVE_DURATION);
    }

    /** Starts closing the dialog. */
    public void close() {
        game.close();
    }

    @Override
    public void onBack() {
        close();
    }

    public void setOverlayAlpha(float alpha) {
        overlay.value = alpha;
    }

    /** Fades the dimmed background from one alpha to another. */
    public void fadeMask(float from, float to) {
        overlay.value = from;
        Tween.to(overlay, 1, LEAVE_DURATION / 2).target(to).start(getTweenManager());
    }

    @Override
    public void draw(Batch batch) {
        if (game.isBackgroundVisible() && overlay.value > 0) {
            fillRect(batch, new Color(0, 0, 0, overlay.value), 0, 0, getScreenWidth(), getScreenHeight());
        }
        super.draw(batch);
    }
}

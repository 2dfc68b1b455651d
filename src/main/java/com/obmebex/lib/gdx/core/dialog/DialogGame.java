package com.obmebex.lib.gdx.core.dialog;

import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeGame;

/**
 * A game shown as a dialog over the current screen.
 */
public abstract class DialogGame<U extends DialogWorld, V extends DialogAsset> extends JadeGame<U, V> {

    private boolean backgroundVisible = true;
    private boolean preload = true;
    private boolean autoReboot = true;

    /** Opens the dialog over the current screen. */
    public void show() {
        GameManager.getInstance().showDialog(this);
    }

    /** Starts closing: the world leaves, then the dialog is removed. */
    public void close() {
        if (getWorld() != null) {
            getWorld().leave();
        }
    }

    /** Removes the dialog; doing it again does nothing. */
    @Override
    public void finish() {
        GameManager.getInstance().removeDialog(this);
    }

    /** Whether the dimmed background layer is drawn behind the dialog's own entities. */
    public void setBackgroundVisible(boolean backgroundVisible) {
        this.backgroundVisible = backgroundVisible;
    }

    public boolean isBackgroundVisible() {
        return backgroundVisible;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setAutoReboot(boolean autoReboot) {
        this.autoReboot = autoReboot;
    }
}

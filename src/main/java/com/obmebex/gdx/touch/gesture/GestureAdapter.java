/*
 * Returns false from onFling, so every fling is left unhandled.
 */
package com.obmebex.gdx.touch.gesture;

/**
 * GestureListener that handles nothing.
 */
public class GestureAdapter implements GestureListener {

    @Override
    public boolean onFling(float velocityX, float velocityY, int button) {
        return false;
    }
}

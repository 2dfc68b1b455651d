package com.obmebex.gdx.touch.gesture;

/**
 * Gestures a world passes on; negative velocityX is a swipe to the left.
 */
public interface GestureListener {

    boolean onFling(float velocityX, float velocityY, int button);
}

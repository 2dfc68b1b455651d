package com.obmebex.gdx.touch;

/**
 * Raw touches for an entity (or world) that implements it. Type: 1 down, 2 move, 3 up.
 */
public interface TouchListener2 {

    void onTouch(int type, float x, float y);
}

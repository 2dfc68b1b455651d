package com.obmebex.gdx.touch.drag;

/**
 * Drags of an entity that implements it. x, y: touch point; orgX, orgY: entity position when the
 * drag began; dragX, dragY: finger offset since then.
 */
public interface DragListener {

    void onDrag(float x, float y, float orgX, float orgY, float dragX, float dragY);

    void onDragEnd(float x, float y, float orgX, float orgY, float dragX, float dragY);
}

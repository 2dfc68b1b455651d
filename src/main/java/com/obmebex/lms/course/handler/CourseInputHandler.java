/*
 * Turns the back key and the escape key into a call to onBack on the world GameManager reports as
 * current, and lets every other key pass; getInstance lazily creates one shared handler.
 */
package com.obmebex.lms.course.handler;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.obmebex.gdx.game.GameManager;

/**
 * The course's key handling: the back key goes to the world on top.
 */
public class CourseInputHandler extends InputAdapter {

    private static CourseInputHandler instance;

    public static CourseInputHandler getInstance() {
        if (instance == null) {
            instance = new CourseInputHandler();
        }
        return instance;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returning false for other keys leaves them to any later input processor, while true
        // marks back and escape as consumed.
        if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) {
            return false;
        }
        GameManager.getInstance().getCurrentWorld().onBack();
        return true;
    }
}

/*
 * Logs, at debug level, the game type of each world passed to attach, through one shared instance
 * that is built on first request.
 */
package com.obmebex.lms.course.handler;

import com.badlogic.gdx.Gdx;
import com.obmebex.lms.course.BaseEnglishWorld;

/**
 * Follows the course's worlds as they are set up.
 */
public class CourseWorldHandler {

    public static final String TAG = "CourseWorldHandler";

    private static CourseWorldHandler instance;

    public static CourseWorldHandler getInstance() {
        if (instance == null) {
            instance = new CourseWorldHandler();
        }
        return instance;
    }

    public void attach(BaseEnglishWorld world) {
        // The world's game must already be set, since its type is read here.
        Gdx.app.debug(TAG, "world of " + world.getGame().getType() + " is set up");
    }
}

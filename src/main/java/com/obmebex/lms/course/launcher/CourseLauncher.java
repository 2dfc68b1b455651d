package com.obmebex.lms.course.launcher;

import com.badlogic.gdx.Gdx;
import com.obmebex.lms.course.AppConfig;

/**
 * Runs once the course's first screen has been opened.
 */
public class CourseLauncher {

    public static final String TAG = "CourseLauncher";

    public static void launch() {
        Gdx.app.log(TAG, "course " + AppConfig.courseId + " started");
    }
}

package com.obmebex.lms.course.setup;

import com.obmebex.lms.course.data.UserDataManager;

/**
 * Gets the course's data ready before a screen reads it: the user's progress is registered as the
 * course's progress.
 */
public class CourseSetup {

    public static void prepare() {
        UserDataManager.getInstance().register();
    }
}

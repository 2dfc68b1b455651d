/*
 * Game entry for the lesson screen, pairing UiLessonWorld with UiLessonAsset. getInstance shares
 * one weakly held instance and builds a new one when none exists or the previous one has been
 * collected.
 */
package com.obmebex.lms.course.ui.lesson;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class UiLessonGame extends BaseEnglishGame<UiLessonWorld, UiLessonAsset> {

    private static WeakReference<UiLessonGame> instanceRef = null;

    public static UiLessonGame getInstance() {
        UiLessonGame instance = instanceRef == null ? null : instanceRef.get();
        if (instance == null) {
            instance = new UiLessonGame();
            instanceRef = new WeakReference<>(instance);
        }
        return instance;
    }

    public UiLessonGame() {
        setMode(0);
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}

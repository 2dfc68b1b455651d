/*
 * Provides the finish dialog through a weakly held instance, with the background layer hidden and
 * fixed type and course-name values.
 */
package com.obmebex.lms.course.ui.dialog.finish;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogFinishGame extends DialogGame<UiDialogFinishWorld, UiDialogFinishAsset> {

    /**
     * Held weakly, so the garbage collector can reclaim the dialog once nothing else references
     * it.
     */
    private static WeakReference<UiDialogFinishGame> instance;

    /**
     * Builds a new dialog when none exists or the earlier one has been collected. Callers can
     * therefore get different objects across calls.
     */
    public static UiDialogFinishGame getInstance() {
        UiDialogFinishGame game = (instance == null) ? null : instance.get();
        if (game == null) {
            game = new UiDialogFinishGame();
            instance = new WeakReference<UiDialogFinishGame>(game);
        }

        return game;
    }

    public UiDialogFinishGame() {
        super();
        // 隐藏背景层
        setBackgroundVisible(false);
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getCourseName() {
        return "english";
    }

}

/*
 * Lazily creates the user-center dialog game and supplies its world, built from the current asset,
 * and its asset, built with this game; the course name is fixed to "english".
 */
package com.obmebex.lms.course.ui.dialog.usercenter;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

/**
 * 用户中心
 */
public class UiDialogUsercenterGame extends DialogGame {

    // 单例
    private static WeakReference<UiDialogUsercenterGame> instance;

    // 显示兑换码按钮
    public final static String CDKEY_MODULE = "cdkey";

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getCourseName() {
        return "english";
    }

    public UiDialogUsercenterWorld createWorld() {
        return new UiDialogUsercenterWorld((DialogAsset) currentAsset);
    }

    public UiDialogUsercenterAsset createAsset() {
        return new UiDialogUsercenterAsset(this);
    }

    /**
     * Holds the instance only weakly. Once nothing else references the game it can be collected,
     * and the next call then builds and caches a fresh one, so callers should not expect the same
     * object across calls.
     */
    public static UiDialogUsercenterGame getInstance() {
        UiDialogUsercenterGame game = instance == null ? null : instance.get();
        if (game == null) {
            game = new UiDialogUsercenterGame();
            instance = new WeakReference<UiDialogUsercenterGame>(game);
        }
        return game;
    }
}

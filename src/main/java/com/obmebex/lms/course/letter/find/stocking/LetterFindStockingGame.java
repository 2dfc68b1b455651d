/*
 * Keeps the stocking letter game as a lazily created singleton behind a weak reference and reports
 * AssetInfo.TYPE as its type. getInstance returns the live game, or builds and registers a new one
 * if the reference is missing or cleared.
 */
package com.obmebex.lms.course.letter.find.stocking;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class LetterFindStockingGame extends BaseEnglishGame<LetterFindStockingWorld, LetterFindStockingAsset> {

    private static WeakReference<LetterFindStockingGame> instanceRef;

    public static LetterFindStockingGame getInstance() {
        LetterFindStockingGame ret = null;
        if (instanceRef == null) {
            ret = null;
        } else {
            ret = instanceRef.get();
        }
        if (ret == null) {
            ret = new LetterFindStockingGame();
            instanceRef = new WeakReference<LetterFindStockingGame>(ret);
        }
        return ret;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}

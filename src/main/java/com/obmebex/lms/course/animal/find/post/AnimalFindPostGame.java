/*
 * Keeps the post game as a lazily created singleton behind a weak reference and reports its type
 * from AssetInfo.
 */
package com.obmebex.lms.course.animal.find.post;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class AnimalFindPostGame extends BaseEnglishGame<AnimalFindPostWorld, AnimalFindPostAsset> {

    public static AnimalFindPostGame getInstance() {
        // A new game is made whenever none exists or the old one has been collected, so callers
        // that hold no strong reference may later get a different instance.
        AnimalFindPostGame result = instanceRef == null ? null : instanceRef.get();
        if (result == null) {
            result = new AnimalFindPostGame();
            instanceRef = new WeakReference<AnimalFindPostGame>(result);
        }
        return result;
    }

    private static WeakReference<AnimalFindPostGame> instanceRef;

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}

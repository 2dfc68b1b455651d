/*
 * Gives the game of type "plant.story.grow" as one shared instance, run with the growing world.
 */
package com.obmebex.lms.course.plant.story.grow;

import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class PlantStoryGrowGame extends BaseEnglishGame<PlantStoryGrowWorld, BaseEnglishAsset> {

    private static WeakReference<PlantStoryGrowGame> instanceRef = null;

    public static PlantStoryGrowGame getInstance() {
        // A null reference and a cleared one both mean there is no live game, so a new one is made
        // and remembered.
        PlantStoryGrowGame instance = instanceRef == null ? null : instanceRef.get();
        if (instance == null) {
            instance = new PlantStoryGrowGame();
            instanceRef = new WeakReference<PlantStoryGrowGame>(instance);
        }
        return instance;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}

/*
 * Lesson-screen asset set that declares only the shared base assets inherited from
 * BaseEnglishAsset.
 */
package com.obmebex.lms.course.ui.lesson;

import com.obmebex.gdx.jade.AssetItem;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;

public class UiLessonAsset extends BaseEnglishAsset {

    public UiLessonAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public AssetItem[] getAssetInfos() {
        return getBaseAssets();
    }
}

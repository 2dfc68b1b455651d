/*
 * Builds the list of assets the fishing game loads: the voice for the target word, number voices
 * for the rounds, failure instructions, and one fish spine per selected item.
 */
package com.obmebex.lms.course.animal.find.fishing;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;

import java.util.ArrayList;
import java.util.List;

public class AnimalFindFishingAsset extends BaseEnglishAsset {

    public AnimalFindFishingAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();

        // The first game argument is the target word, the same value the world compares item names
        // against.
        assets.addAll(CourseAssetInfos.getWordVoiceAssets(getGame().getArguments()[0]));
        // Number voices are requested up to ROUNDS_TO_WIN, matching the round + 1 numbers the
        // world speaks after each catch.
        assets.addAll(CourseAssetInfos.getNumberVoiceAssets(AnimalFindFishingWorld.ROUNDS_TO_WIN));
        assets.addAll(CourseAssetInfos.getFailInstructionAssets());

        // Loads one spine file per selected item. The "spine_" prefix must match the path the
        // world builds in init.
        assets.addAll(CourseAssetInfos.getSpineAssetsWithPrefix(getGame().getItem().getItems(), "spine_", CourseAssetInfos.jsonExtension));

        return assets.toArray(new JadeAssetInfo[assets.size()]);
    }
}

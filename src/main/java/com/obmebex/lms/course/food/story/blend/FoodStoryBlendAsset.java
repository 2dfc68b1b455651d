/*
 * Lists the assets the blend activity loads: a choice image for each item the game holds except
 * fruit_a and fruit_b, followed by word audio for the first two game arguments.
 */
package com.obmebex.lms.course.food.story.blend;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;

import java.util.ArrayList;
import java.util.List;

public class FoodStoryBlendAsset extends BaseEnglishAsset {

    public FoodStoryBlendAsset(JadeGame<?, ?> jadeGame) {
        super(jadeGame);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        List<JadeAssetInfo> assetInfoList = new ArrayList<JadeAssetInfo>();

        // 题目选项图片和音频
        JadeItemInfo[] itemInfos = this.getGame().getItem().getItems();
        for( int i = 0; i < itemInfos.length; i++) {
            // Items named fruit_a and fruit_b get no choice image here; every other item gets one,
            // built with the "choice_" prefix.
            if(!itemInfos[i].Name.equals("fruit_a") && !itemInfos[i].Name.equals("fruit_b")) {
                assetInfoList.add(CourseAssetInfos.createImageAsset(itemInfos[i], "choice_"));
            }
        }
        // Word music is loaded for the first two item names, so getArguments() must return at
        // least two entries.
        assetInfoList.add(CourseAssetInfos.createWordMusicAsset(getGame().getArguments()[0]));
        assetInfoList.add(CourseAssetInfos.createWordMusicAsset(getGame().getArguments()[1]));

        // The array is sized from the list, so its length is the number of choice images plus two.
        return assetInfoList.toArray(new JadeAssetInfo[assetInfoList.size()]);

    }


}

/*
 * Builds the asset list for the web guessing game. Each item info adds one image asset with the
 * "choice_" prefix that showRound later loads. Each game argument then adds one atlas named after
 * it with ".txt", in argument order.
 */
package com.obmebex.lms.course.object.guess.web;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;

import java.util.ArrayList;
import java.util.List;

public class ObjectGuessWebAsset extends BaseEnglishAsset {

    public ObjectGuessWebAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        List<JadeAssetInfo> jadeAssetInfoList = new ArrayList<>();
        // 题目图片
        for (JadeItemInfo info : getGame().getItem().getItems()) {
            jadeAssetInfoList.add(CourseAssetInfos.createImageAsset(info, "choice_"));
        }
        for (int i = 0; i< getGame().getArguments().length; i++) {
            jadeAssetInfoList.add(CourseAssetInfos.atlas(getGame().getArguments()[i] + ".txt"));
        }
        // With no items and no arguments, this returns an empty array.
        return jadeAssetInfoList.toArray(new JadeAssetInfo[jadeAssetInfoList.size()]);
    }
}

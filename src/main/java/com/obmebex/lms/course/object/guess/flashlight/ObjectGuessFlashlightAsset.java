/*
 * Lists the assets the flashlight guessing game loads: an image for each selectable item with the
 * "select_" prefix, then an atlas for each game argument.
 */
package com.obmebex.lms.course.object.guess.flashlight;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏资源
 */
public class ObjectGuessFlashlightAsset extends BaseEnglishAsset {

    public ObjectGuessFlashlightAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        // Item images come first, then answer atlases; each atlas is the argument plus ".txt", so
        // an argument cat gives cat.txt, the name the world reads its picture from.
        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();
        // 添加选项
        JadeItemInfo[] selects = getGame().getItem().getItems();
        for (int i = 0; i < selects.length; i++) {
            assets.add(CourseAssetInfos.createImageAsset(selects[i], "select_"));
        }

// 添加答案
        for (int i = 0; i < getGame().getArguments().length; i++) {
            assets.add(CourseAssetInfos.atlas(getGame().getArguments()[i]+".txt"));
        }

        return assets.toArray(new JadeAssetInfo[assets.size()]);
    }
}

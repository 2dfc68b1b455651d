/*
 * Lists what the supermarket game loads: one atlas for each game argument, named from the argument
 * plus ".txt", followed by one image asset for each item the game generated, built with the
 * "item_" prefix.
 */
package com.obmebex.lms.course.object.find.supermarket;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;

import java.util.ArrayList;
import java.util.List;

public class ObjectFindSupermarketAsset extends BaseEnglishAsset {

    public ObjectFindSupermarketAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {

        JadeItemInfo[] items = getGame().getItem().getItems();
        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();
        // Every argument, including the first, is turned into an atlas name.
        for (int i = 0; i < getGame().getArguments().length; i++) {
            assets.add(CourseAssetInfos.atlas(getGame().getArguments()[i] + ".txt"));
        }

        for (int i = 0; i < items.length; i++) {
            // 加载图片资源
            assets.add(CourseAssetInfos.createImageAsset(items[i], "item_"));
        }
        return assets.toArray(new JadeAssetInfo[assets.size()]);
    }
}

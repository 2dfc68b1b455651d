/*
 * Builds the asset list for this game from the launch arguments, one png per argument name,
 * through CourseAssetInfos.
 */
package com.obmebex.lms.course.object.collect.maze;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;

import java.util.ArrayList;
import java.util.List;

public class ObjectCollectMazeAsset extends BaseEnglishAsset {

    public ObjectCollectMazeAsset(JadeGame<?, ?> game) {
        super(game);
    }

    // one image asset per game parameter
    @Override
    public JadeAssetInfo[] getAssetInfos() {
        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();

        for (int i = 0; i < getGame().getArguments().length; i++) {
            String name = getGame().getArguments()[i];
            assets.add(CourseAssetInfos.create(name + ".png"));
        }
        // With no arguments, the result is an empty array.
        return assets.toArray(new JadeAssetInfo[assets.size()]);
    }

}

/*
 * Builds the image list for the post game from the game arguments: a picture and an icon for each
 * letter name after the first argument.
 */
package com.obmebex.lms.course.animal.find.post;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;

import java.util.ArrayList;
import java.util.List;

public class AnimalFindPostAsset extends BaseEnglishAsset {

    public AnimalFindPostAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();

        // the first argument is the mailbox count, the rest are letter names
        for (int i = 1; i < getGame().getArguments().length; i++) {
            String name = getGame().getArguments()[i];
            assets.add(CourseAssetInfos.create(name + ".png"));
            assets.add(CourseAssetInfos.create(("icon_" + name + ".png")));
        }

        return assets.toArray(new JadeAssetInfo[assets.size()]);
    }

}

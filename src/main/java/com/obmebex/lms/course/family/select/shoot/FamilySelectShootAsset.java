/*
 * Adds one texture atlas per game argument to the base asset list, so each item named in the
 * arguments is loaded along with the shared assets.
 */
package com.obmebex.lms.course.family.select.shoot;

import com.obmebex.gdx.jade.JadeAssetFactory;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.family.base.FamilyGameBaseAsset;

import java.util.ArrayList;
import java.util.List;

public class FamilySelectShootAsset extends FamilyGameBaseAsset {

    public FamilySelectShootAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        List<JadeAssetInfo> extraAssetData = new ArrayList<>();
        
        for (String argument: getGame().getArguments()) { // 例如：[a,b,c]
            // Each argument becomes "<argument>.txt"; the container later reads the "item" and
            // "shadow" regions of this atlas under the asset directory.
            extraAssetData.add(JadeAssetFactory.atlas(argument + ".txt"));
        }

        return concat(super.getAssetInfos(), extraAssetData.toArray(new JadeAssetInfo[0]));
    }
}

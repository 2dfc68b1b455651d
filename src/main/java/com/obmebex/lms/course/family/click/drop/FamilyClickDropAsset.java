/*
 * Adds two images for each game argument, an item and its shadow, read from that argument's atlas,
 * after the base game's assets.
 */
package com.obmebex.lms.course.family.click.drop;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.family.base.FamilyGameBaseAsset;

import java.util.ArrayList;
import java.util.List;

public class FamilyClickDropAsset extends FamilyGameBaseAsset {

    public FamilyClickDropAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        List<JadeAssetInfo> extraItems = new ArrayList<JadeAssetInfo>();

        for (String item : getGame().getArguments()) {
      
            // For an argument "cat" this registers cat_item from cat.txt/item and cat_shadow from
            // cat.txt/shadow.
            extraItems.add(new JadeAssetInfo(item + "_item", "IMAGE", item + ".txt/item", "", ""));

            extraItems.add(new JadeAssetInfo(item + "_shadow", "IMAGE", item + ".txt/shadow", "", ""));
        }

        // The base assets come first, followed by the per-argument images.
        return concat(super.getAssetInfos(), extraItems.toArray(new JadeAssetInfo[] {}));
    }
}

/*
 * Adds the two family game button images, the normal one and the locked one, after the shared
 * English assets, joined into one array with concat.
 */
package com.obmebex.lms.course.ui.map.outdoor;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;

import java.util.ArrayList;
import java.util.List;

public class UiMapOutdoorAsset extends BaseEnglishAsset {

    public UiMapOutdoorAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        List<JadeAssetInfo> extraAssets = new ArrayList<>();
        extraAssets.add(new JadeAssetInfo("family_game_button", "IMAGE", "family_game_button.png", "1000c", "714c"));
        extraAssets.add(new JadeAssetInfo("family_game_button_lock", "IMAGE", "family_game_button_lock.png", "1000c", "714c"));
        return concat(super.getAssetInfos(), extraAssets.toArray(new JadeAssetInfo[0]));
    }
}

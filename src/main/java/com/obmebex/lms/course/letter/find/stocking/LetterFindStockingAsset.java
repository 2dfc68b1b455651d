/*
 * Lists and loads the assets for the stocking letter game. The list holds the base assets, then a
 * card_ image for each item in the game's item set, then a word sound for each argument. load also
 * creates the font generator that LetterFindStockingWorld uses for the sock labels.
 */
package com.obmebex.lms.course.letter.find.stocking;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.text.FontGenerator;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LetterFindStockingAsset extends BaseEnglishAsset {
    /**
     * Null until load runs.
     */
    public FontGenerator font;
    public LetterFindStockingAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public void load() {
        super.load();
        // The font is loaded here because LetterFindStockingWorld.init builds the sock
        // labels with it.
        font = createFontGenerator("shared/font/default.ttf");
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        List<JadeAssetInfo> jadeAssetInfoList = new ArrayList<JadeAssetInfo>();
        // Order: base assets first, then item cards, then word sounds.
        jadeAssetInfoList.addAll(Arrays.asList(super.getAssetInfos()));
        JadeAssetInfo[] jadeAssetInfos = CourseAssetInfos.getImageAssets(getGame().getItem().getItems(), "card_");
        jadeAssetInfoList.addAll(Arrays.asList(jadeAssetInfos));
        for (int i = 0; i < getGame().getArguments().length; i++) {
            // The loop starts at 0, so argument 0, the target letter, also gets a word sound
            // entry.
            jadeAssetInfoList.add(CourseAssetInfos.createWordMusicAsset(getGame().getArguments()[i]));
        }
        return jadeAssetInfoList.toArray(new JadeAssetInfo[jadeAssetInfoList.size()]);
    }
}

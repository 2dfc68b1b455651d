/*
 * Lists the assets the word-card dialog needs beyond its defaults: a shared font and one letter
 * image. The image name is built from the game's first argument, so the dialog must be opened with
 * at least one argument, for example "b" loads "letterb.png".
 */
package com.obmebex.lms.course.ui.dialog.wordcard;

import com.obmebex.gdx.jade.JadeAssetFactory;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词卡片主页
 */
public class UiDialogWordcardAsset extends DialogAsset {

    public UiDialogWordcardAsset(DialogGame<?, ?> game) {
        super(game, BaseEnglishAsset.getAssetFileType());
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        List<JadeAssetInfo> assetList = new ArrayList<>();

        UiDialogWordcardItem item = (UiDialogWordcardItem) getGame().getWorld().getItem();
        // 字体
        assetList.add(CourseAssetInfos.font("shared/font/source_sans_pro_regular.ttf"));
        // 字母图标
        assetList.add(JadeAssetFactory.create("letter" + getGame().getArguments()[0]+".png"));
        return assetList.toArray(new JadeAssetInfo[0]);
    }
}

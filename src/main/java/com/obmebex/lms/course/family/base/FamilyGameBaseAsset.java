/*
 * Builds the asset list shared by the family games: Spine animations, images, sounds, background
 * music and ten digit images. It returns the parent's asset list followed by these entries.
 */
package com.obmebex.lms.course.family.base;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏资源加载
 */
public class FamilyGameBaseAsset extends BaseEnglishAsset {

    public FamilyGameBaseAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        List<JadeAssetInfo> commonAssets = new ArrayList<JadeAssetInfo>();

        commonAssets.add(new JadeAssetInfo("start", "SPINE", "/family/base/start.skel"));
        commonAssets.add(new JadeAssetInfo("winner", "SPINE", "/family/base/winner.skel"));
        commonAssets.add(new JadeAssetInfo("fireworks", "SPINE", "/family/base/fireworks.skel"));
        // The last two string arguments are passed through exactly as written; entries that omit
        // them pass empty strings.
        commonAssets.add(new JadeAssetInfo("skip", "IMAGE", "/family/base/skip.png", "600c", "400c"));
        commonAssets.add(new JadeAssetInfo("start_button_1", "IMAGE", "/family/base/start_button_1.png","",""));
        commonAssets.add(new JadeAssetInfo("start_button_2", "IMAGE", "/family/base/start_button_2.png","",""));
        commonAssets.add(new JadeAssetInfo("rotate_hint", "IMAGE", "/family/base/rotate_hint.png", "600c", "400c"));
        //角色
        commonAssets.add(new JadeAssetInfo("child", "IMAGE", "/family/base/child.png", "1050c", "400c"));
        commonAssets.add(new JadeAssetInfo("parent", "IMAGE", "/family/base/parent.png", "150c", "400c"));
        //mask
        commonAssets.add(new JadeAssetInfo("mask_parent", "IMAGE", "/family/base/mask.png", "150c", "400c"));
        commonAssets.add(new JadeAssetInfo("mask_child", "IMAGE", "/family/base/mask.png", "1050c", "400c"));

        commonAssets.add(new JadeAssetInfo("counting", "SOUND", "/family/base/counting.mp3","",""));
        commonAssets.add(new JadeAssetInfo("achievement", "SOUND", "/family/base/achievement.mp3","",""));
        commonAssets.add(new JadeAssetInfo("click_ui", "SOUND", "/family/base/click_ui.mp3","",""));
        commonAssets.add(new JadeAssetInfo("click", "SOUND", "/family/base/click.mp3","",""));
        commonAssets.add(new JadeAssetInfo("correct", "SOUND", "/family/base/correct.mp3","",""));
        commonAssets.add(new JadeAssetInfo("wrong_s", "SOUND", "/family/base/wrong_s.mp3","",""));
        commonAssets.add(new JadeAssetInfo("bgm", "MUSIC", "/family/base/game_family_4.mp3","",""));

        //分数
        for(int i = 0; i < 10 ; i++)
            commonAssets.add(new JadeAssetInfo("score_number_"+i, "IMAGE", "/family/base/number.txt/"+ i,"",""));



        // The parent's assets come first and this class's entries follow.
        return concat(super.getAssetInfos(), commonAssets.toArray(new JadeAssetInfo[0]));
    }

}

/*
 * Builds the asset list for the robot letter game: one atlas per game argument, then one letter
 * image for each letter picked for each round. The letters come from
 * LetterFindRobotGame.getRoundValues, so that list must already hold at least ROUND_COUNT rounds
 * when getAssetInfos runs, or get(i) throws.
 */
package com.obmebex.lms.course.letter.find.robot;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;

import java.util.ArrayList;
import java.util.List;

public class LetterFindRobotAsset extends BaseEnglishAsset {

    public LetterFindRobotAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        List<JadeAssetInfo> jadeAssetInfoList = new ArrayList<JadeAssetInfo>();
        List<List<String>> valueList = ((LetterFindRobotGame)getGame()).getRoundValues();
        int i;
        for (i = 0; i < getGame().getArguments().length; i++) {
            String argument = getGame().getArguments()[i];
            // Each argument names an atlas with a .txt suffix added.
            jadeAssetInfoList.add(CourseAssetInfos.atlas(argument + ".txt"));
        }
        for (i=0; i<LetterFindRobotWorld.ROUND_COUNT; i++){
            for (int j=0; j<valueList.get(i).size(); j++){
                String letter = valueList.get(i).get(j);
                // A letter picked in several rounds is added once per round, e.g. b in two rounds
                // adds letter_b.png twice.
                jadeAssetInfoList.add(CourseAssetInfos.create("letter_" + letter + ".png"));
            }
        }
        return jadeAssetInfoList.toArray(new JadeAssetInfo[jadeAssetInfoList.size()]);
    }
}

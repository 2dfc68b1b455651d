/*
 * Builds the image list for the picture-counting game: one select image per choice value, then one
 * count label for each number up to the maximum value in the arguments.
 */
package com.obmebex.lms.course.math.count.picture;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;

import java.util.ArrayList;
import java.util.List;

public class MathCountPictureAsset extends BaseEnglishAsset {

	public MathCountPictureAsset(JadeGame<?, ?> game) {
		super(game);
	}

	@Override
	public JadeAssetInfo[] getAssetInfos() {
		List<JadeAssetInfo> result = new ArrayList<JadeAssetInfo>();

        List<Integer> choiceData = ((MathCountPictureGame) getGame()).getChoiceData();
        for (Integer choiceValue: choiceData) {
            // Choice values start at 1, so 1 maps to select_a.png and 3 to select_c.png.
            result.add(CourseAssetInfos.create("select_" + (char) (choiceValue + 'a' - 1) + ".png"));
        }

        int value = ((MathCountPictureGame) getGame()).getMaxValue();
        // An unparsable maximum gives -1, so only the choice images are listed.
        if (value == -1) {
            return result.toArray(new JadeAssetInfo[result.size()]);
        }
        // A maximum of 4 adds count_a.png to count_d.png.
        for (int i=0; i<value; i++) {
            result.add(CourseAssetInfos.create("count_" + (char) ('a' + i) + ".png"));
        }

		return result.toArray(new JadeAssetInfo[result.size()]);
	}


}

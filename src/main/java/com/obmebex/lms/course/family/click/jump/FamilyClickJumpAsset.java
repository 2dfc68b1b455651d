/*
 * Extends the base family-game asset list with one image entry per game argument, keyed by the
 * argument and loaded from the argument plus ".png".
 */
package com.obmebex.lms.course.family.click.jump;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.family.base.FamilyGameBaseAsset;

import java.util.ArrayList;
import java.util.List;

public class FamilyClickJumpAsset extends FamilyGameBaseAsset {

	public FamilyClickJumpAsset(JadeGame<?, ?> game) {
		super(game);
	}

	@Override
	public JadeAssetInfo[] getAssetInfos() {
		List<JadeAssetInfo> extraAssetData = new ArrayList<JadeAssetInfo>();
		
		// With arguments {"cat", "dog"}, this appends two entries, for cat.png and dog.png, after
		// the inherited ones.
		for (String s : getGame().getArguments()) {
			extraAssetData.add(new JadeAssetInfo(s, "IMAGE", s + ".png", "", ""));
		}
				
		return concat(super.getAssetInfos(), extraAssetData.toArray(new JadeAssetInfo[0]));
	}
	
}

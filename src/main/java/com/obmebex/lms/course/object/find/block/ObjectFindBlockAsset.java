/*
 * Builds the asset list for the block game from the game's items: one atlas entry per item, named
 * after the item plus a .txt suffix, returned as an array in item order.
 */
package com.obmebex.lms.course.object.find.block;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;

import java.util.ArrayList;
import java.util.List;

public class ObjectFindBlockAsset extends BaseEnglishAsset {
	
	public ObjectFindBlockAsset(JadeGame<?, ?> game) {
		super(game);
	}

	@Override
	public JadeAssetInfo[] getAssetInfos() {
		List<JadeAssetInfo> jadeAssetInfoList = new ArrayList<JadeAssetInfo>();
		JadeItemInfo[] jadeItemInfos = getGame().getItem().getItems();
		for (int i = 0; i < jadeItemInfos.length; i++) {
			// An item named cat gives an atlas entry for cat.txt, the same file name the world and
			// blocks later use to load that item's animation.
			jadeAssetInfoList.add(CourseAssetInfos.atlas(jadeItemInfos[i].Name + ".txt"));
		}
		
		return jadeAssetInfoList.toArray(new JadeAssetInfo[jadeAssetInfoList.size()]);
	}

}

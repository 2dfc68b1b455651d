/*
 * Supplies the bird game's item infos from its arguments, each argument becoming one info, so an
 * empty argument array yields an empty result.
 */
package com.obmebex.lms.course.object.collect.bird;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;

public class ObjectCollectBirdItem extends JadeItem {

	public ObjectCollectBirdItem(JadeGame<?, ?> game) {
		super(game);
	}
	
	@Override
	public JadeItemInfo[] getItemInfos() {
		// One info per item name, in the same order as getArguments().
		JadeItemInfo[] items = new JadeItemInfo[getGame().getArguments().length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new JadeItemInfo(getGame().getArguments()[i]);
		}
		return items;
	}

}

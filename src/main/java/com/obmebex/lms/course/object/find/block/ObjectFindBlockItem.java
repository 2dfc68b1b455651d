/*
 * Builds the items for one round. ITEMS_TO_FIND copies of the answer, taken from the game's first
 * argument, are padded with distractors to 12 and shuffled, and then the items from
 * generateRandomItems(5) are appended. Distractors are redrawn until neither their name equals the
 * answer nor their first attribute contains it.
 */
package com.obmebex.lms.course.object.find.block;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.util.ListShuffler;

import java.util.ArrayList;
import java.util.List;

public class ObjectFindBlockItem extends JadeItem {
	
	public ObjectFindBlockItem(JadeGame<?, ?> game) {
		super(game);
	}
	
	public JadeItemInfo pickDistractor (String answer) {
		JadeItemInfo item = super.randomItemInfo();
		while (item.Name.equals(answer) || item.Attributes[0].contains(answer)) {
			item = super.randomItemInfo();
		}
		
		return item;
	}

	@Override
	public JadeItemInfo[] getItemInfos() {
		String[] answers = new String[ObjectFindBlockWorld.ITEMS_TO_FIND];
		for (int i = 0; i < answers.length; i++) {
			answers[i] = getGame().getArguments()[0];
		}
		// With ITEMS_TO_FIND at 6, the 12-item list holds 6 answers and 6 distractors before
		// shuffling.
		List<JadeItemInfo> list = generateItems(answers, 12);
		list.addAll(generateRandomItems(5));
		return list.toArray(new JadeItemInfo[list.size()]);
	}
	
	
	@Override
	public List<JadeItemInfo> generateItems(String[] answers, int numItems) {
		List<JadeItemInfo> result = new ArrayList<JadeItemInfo>();
		for (int i = 0; i < answers.length; i++) {
			result.add(getItemInfo(answers[i]));
		}
		// If answers already fill numItems, no distractor is added; every distractor is checked
		// only against the first answer.
		while (result.size() < numItems) {
			result.add(pickDistractor(answers[0]));
		}
		ListShuffler.shuffle(result);
		
		return result;
	}

}

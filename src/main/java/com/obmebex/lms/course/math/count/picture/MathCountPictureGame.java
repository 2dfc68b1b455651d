/*
 * Holds the picture-counting game as a singleton behind a weak reference. On create it builds the
 * answer choices from the second argument, the number of items to count. The asset class and the
 * world read these values through getChoiceData and getMaxValue.
 */
package com.obmebex.lms.course.math.count.picture;

import com.obmebex.gdx.util.ListShuffler;
import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MathCountPictureGame extends BaseEnglishGame<MathCountPictureWorld, MathCountPictureAsset> {

	private static WeakReference<MathCountPictureGame> instance;

	/**
	 * 单例
	 *
	 * @return 无实例则创建，有则直接返回
	 */
	public static MathCountPictureGame getInstance() {
		MathCountPictureGame game = null;
		// A new game is made when none exists yet or the previous one has been garbage collected.
		if (instance != null) {
			game = instance.get();
		}
		if (game == null) {
			game = new MathCountPictureGame();
			instance = new WeakReference<MathCountPictureGame>(game);
		}
		return game;
	}

	private List<Integer> choiceData;

	@Override
	public void create() {
		super.create();
		initChoices();
	}

	@Override
	public String getType() {
		return AssetInfo.TYPE;
	}

	public List<Integer> getChoiceData() {
		return choiceData;
	}

	public int getMaxValue() {
		String maxValue = getArguments()[1];
		int value = -1;
		try {
			value = Integer.parseInt(maxValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	private void initChoices() {
		List<Integer> temp = new ArrayList<Integer>();
		int numItems = getMaxValue();
		// Candidates run from 1 to MAX_COUNT - 1 and must lie within CHOICE_RANGE of the count;
		// for 3 items that is 1 to 8.
		for (int i=1; i < MathCountPictureWorld.MAX_COUNT; i++) {
			if ((i >= numItems - MathCountPictureWorld.CHOICE_RANGE) &&
                    (i <= numItems + MathCountPictureWorld.CHOICE_RANGE)) {
                temp.add(i);
            }
		}

		choiceData = ListShuffler.pick(temp, MathCountPictureWorld.CHOICE_COUNT, Collections.singletonList(numItems));
	}

}

/*
 * Runs one player's side of the shadow-drop round. It picks a word from a shuffled cycle, builds
 * three ShadowItemSet groups that show that word's shadow texture, and counts correct answers
 * toward a win at 10. Answers arrive through onAnswer. A correct one raises the score and plays
 * the word's voice. Any answer that does not win removes the current sets and, 0.3 s later through
 * dropWorld.schedule, draws the next word and builds fresh sets. transitioning is true only during
 * that gap, and lastTouchTime is written by the sets' touch listeners through setLastTouchTime.
 */
package com.obmebex.lms.course.family.click.drop.controller;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.lms.course.family.base.FamilyGameBaseGame;
import com.obmebex.lms.course.family.base.entity.ScoreEntity;
import com.obmebex.lms.course.family.base.score.ScoreTracker;
import com.obmebex.lms.course.family.click.drop.FamilyClickDropGame;
import com.obmebex.lms.course.family.click.drop.FamilyClickDropWorld;
import com.obmebex.lms.course.family.click.drop.shadow.ShadowItemSet;

import java.util.Arrays;

/**
 * 影子降落游戏控制
 *
 */
public class ShadowDropController extends ScoreTracker {
	// 每个影子集合的影子个数
	private int[] shadowCounts;

	private ShadowItemSet[] sets;
	private FamilyClickDropWorld dropWorld;
	//影子集合旋转角度
	private float rotation;
	// 影子集合放置点
	private Vector2[] initPositions;
	// 单词序列
	private GdxUtil.RandomCycle<String> shuffledWords;
	// 当前正确单词
	private String currentWord;
	// 开关重置影子集合
	private boolean transitioning;
	/**
	 * Set when the controller is built, then overwritten on each placeholder tap in any of this
	 * controller's sets.
	 */
	private long lastTouchTime;

	public ShadowDropController(String character, float rotation, Vector2[] shadowInitPositions) {
		super(FamilyClickDropGame.getInstance().getWorld(), character);
		dropWorld = FamilyClickDropGame.getInstance().getWorld();
		this.rotation = rotation;
		this.initPositions = shadowInitPositions;
		// Passes a copy of dropWorld.words, so the cycle never holds the world's own array.
		this.shuffledWords = GdxUtil.randomCycle(Arrays.copyOf(dropWorld.words, dropWorld.words.length));
		this.currentWord = shuffledWords.next();
		transitioning = false;
		lastTouchTime = TimeUtils.millis();
		// Needs currentWord set first, because each shadow texture is looked up as currentWord +
		// "_shadow".
		createShadowSets();
	}

	@Override
	protected void init() {
		score = 0;
		// The two sides mirror each other: "parent" puts its score 100 units left of the world
		// centre, turned -90, and any other character puts it 100 units right, turned 90.
		if (character.equals("parent")) {
			scoreEntity = new ScoreEntity((FamilyGameBaseGame) world.getEnglishGame(), 90, new Vector2(world.getWidth() / 2 - 100, world.getHeight() / 2));
			scoreEntity.setRotation(-90f);
		} else {
			scoreEntity = new ScoreEntity((FamilyGameBaseGame) world.getEnglishGame(), -90, new Vector2(world.getWidth() / 2 + 100, world.getHeight() / 2));
			scoreEntity.setRotation(90f);
		}
		world.addEntity(scoreEntity);
	}

	/**
	 * 生成3个影子集合
	 */
	private void createShadowSets() {
		shadowCounts = new int[3];

		for (int i = 0; i < shadowCounts.length; i++) {
			// 第二套影子个数上限少一个
			if (i == 1) {
				// The middle set (index 1) draws its count with an upper bound of 3 rather than 4.
				shadowCounts[i] = GdxUtil.randomInt(1, 3, true);
			} else {
				shadowCounts[i] = GdxUtil.randomInt(1, 4, true);
			}
		}

		this.sets = new ShadowItemSet[3];

		for (int i = 0; i < sets.length; i++) {
			// 影子集合中影子个数
			int maxCount = shadowCounts[i];
			// 生成影子实体
			SpriteEntity[] shadows = new SpriteEntity[maxCount];
			for (int j = 0; j < shadows.length; j++) {
				// Every shadow in a set uses the same texture, named after the current word.
				shadows[j] = new SpriteEntity(dropWorld.getEnglishAsset().getTextureRegion(currentWord + "_shadow"));
			}
			// initPositions must hold at least three entries, one per set, and each ShadowItemSet
			// adds its own entities to the world when it is constructed.
			Vector2 initCenterPos = initPositions[i];
			// 生成影子集合
			ShadowItemSet set = new ShadowItemSet(this, shadows, initCenterPos, rotation, maxCount);
			sets[i] = set;
		}
	}

	/**
	 * 回调处理答案是否正确
	 * @param isCorrect 是否正确
	 */
	public void onAnswer(boolean isCorrect) {
		if (isCorrect) {
			score++;
			scoreEntity.setScore(score);
			dropWorld.playVoice(currentWord);
			dropWorld.playSound("correct");
			// Reaching 10 hands the win to the world and skips resetRound, so the winning round's
			// sets stay on screen.
			if (score >= 10) {
				dropWorld.onWin(character);
			} else {
				resetRound();
			}
		} else {
			dropWorld.playSound("wrong_s");
			resetRound();
		}
	}

	/**
	 * 回合重置
	 */
	private void resetRound() {
		transitioning = true;

		for (ShadowItemSet set : sets) {
			set.removeFromWorld();
		}

		// The rebuild waits 0.3 s. Until it runs, sets still refers to the removed groups, and
		// transitioning signals that no round is active.
		dropWorld.schedule(new Runnable() {
			@Override
			public void run() {
				currentWord = shuffledWords.next();
				transitioning = false;
				createShadowSets();
			}
		}, 0.3f);
	}

	public ShadowItemSet[] getSets() {
		return sets;
	}

	public String getCurrentWord() {
		return currentWord;
	}

	public boolean isTransitioning() {
		return transitioning;
	}

	public long getLastTouchTime() {
		return lastTouchTime;
	}

	public void setLastTouchTime(long lastTouchInputTime) {
		this.lastTouchTime = lastTouchInputTime;
	}


}

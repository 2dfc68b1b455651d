/*
 * Runs the click-jump match between a parent side and a child side that share three candidate
 * words. init copies the words and starts the background animations. The two FamilyClickJumpLevel
 * controllers are created only once the intro finishes, and update then drives both until someone
 * wins. onWin accepts only the first winner, stops input and shows the result half a second later.
 */
package com.obmebex.lms.course.family.click.jump;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.audio.AudioSequence;
import com.obmebex.lms.course.family.base.FamilyGameBaseWorld;
import com.obmebex.lms.course.family.click.jump.level.FamilyClickJumpLevel;

import java.util.Arrays;

/**
 * 触摸
 *
 */
public class FamilyClickJumpWorld extends FamilyGameBaseWorld {

	// data
	// 按钮数量固定为3个，即有三个跳跃单词候选
	public static final int BUTTON_COUNT = 3;
	// 候选单词
	private String[] wordChoices;
	// 游戏是否结束
	private boolean ended;
	private String winner;

	// constant
	private static final float PARENT_ROTATION = 90f;
	private static final float CHILD_ROTATION = -90f;

	// container
	private FamilyClickJumpLevel parentController;
	private FamilyClickJumpLevel childController;

	public FamilyClickJumpWorld(FamilyClickJumpAsset asset) {
		super(asset);
	}

	@Override
	public void init() {
		super.init();

		initWords();

		playScenes();
	}

	@Override
	public void start() {
		super.start();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 初始化候选单词和游戏状态
	 */
	private void initWords() {
		// Takes the first three game arguments. If fewer are given, Arrays.copyOfRange fills the
		// missing slots with null.
		wordChoices = Arrays.copyOfRange(englishGame.getArguments(), 0, BUTTON_COUNT);
		ended = false;
		winner = null;
	}

	/**
	 * 播放两侧背景动画
	 */
	private void playScenes() {
		//父方背景
		SpineAnimationEntity sceneLeft = (SpineAnimationEntity) findEntity("scene_left");
		// Both scene entities must exist under these names and be SpineAnimationEntity instances,
		// or the cast throws ClassCastException.
		sceneLeft.setAnimation("idle1", true);
		sceneLeft.addAnimation("idle2", true);
		sceneLeft.play();
		//子方背景
		SpineAnimationEntity sceneRight = (SpineAnimationEntity) findEntity("scene_right");
		sceneRight.setAnimation("idle1", true);
		sceneRight.addAnimation("idle2", true);
		sceneRight.play();
	}

	/**
	 * 初始化两侧的控制块
	 */
	private void createControllers() {
		createParentController();
		createChildController();
	}

	/**
	 * 初始化父方的控制块
	 */
	private void createParentController() {
		Vector2[] buttonPositions = new Vector2[BUTTON_COUNT];

		for (int i = 0; i < buttonPositions.length; i++) {
			// Buttons are looked up by name, left_button1 to left_button3, so the scene must
			// define all three.
			buttonPositions[i] = findEntity("left_button" + (i + 1)).getCenterPosition();
		}

		Vector2 startPosition = findEntity("left_start").getPosition();

		// Both sides get the same wordChoices array. Only the button positions, start position and
		// rotation (90 for parent, -90 for child) differ.
		parentController = new FamilyClickJumpLevel("parent", wordChoices, buttonPositions, startPosition, PARENT_ROTATION);
	}

	/**
	 * 初始化另一侧的控制块
	 */
	private void createChildController() {
		Vector2[] buttonPositions = new Vector2[BUTTON_COUNT];

		for (int i = 0; i < buttonPositions.length; i++) {
			buttonPositions[i] = findEntity("right_button" + (i + 1)).getCenterPosition();
		}

		Vector2 startPosition = findEntity("right_start").getPosition();

		childController = new FamilyClickJumpLevel("child", wordChoices, buttonPositions, startPosition, CHILD_ROTATION);
	}

	@Override
	public synchronized void update(float delta) {
		super.update(delta);

		// The controllers are null until onIntroFinished. After a win they stop updating, while
		// the world itself keeps updating.
		if (parentController != null && childController != null && !ended) {
			parentController.update(delta);
			childController.update(delta);
		}
	}

	/**
	 * 游戏结束，记录获胜角色
	 * @param character 获胜角色
	 */
	public void onWin(String character) {
		// Only the first call counts. A later win from the other side finds winner already set and
		// is ignored.
		if (winner == null) {
			this.winner = character;
			ended = true;
			disableInput();

			this.schedule(new Runnable() {

				@Override
				public void run() {
					showWinner(winner);
				}

			}, 0.5f);
		}
	}

	@Override
	protected void onIntroFinished() {
		// Building the controllers here rather than in init keeps both sides idle until the intro
		// ends.
		createControllers();
		//播放引导语音
		AudioSequence sequence = new AudioSequence(englishAsset.getAudio("family.click.jump"), englishAsset.getAudio("family.click.jump_en"));
		playAudio(sequence);
	}

}

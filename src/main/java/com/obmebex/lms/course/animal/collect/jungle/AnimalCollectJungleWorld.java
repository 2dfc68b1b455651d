/*
 * Sets up and runs a drag-to-collect round with seven looping animals, each paired with a target
 * icon. init reads the word to teach, wraps each animal in a drag container aimed at its icon, and
 * aligns the icons, star and foreground sprites with the screen offset. start plays the
 * instruction and opens input. Each collected animal advances currentIndex from its entity, and
 * after the last one the entity calls finish, which praises and closes the game a second later.
 */
package com.obmebex.lms.course.animal.collect.jungle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.FrameAnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.word.WordLookup;
import com.obmebex.lms.course.animal.collect.jungle.entity.AnimalCollectJungleEntity;

public class AnimalCollectJungleWorld extends BaseEnglishWorld {

	public static final float ICON_SCALE = 0.5f;
	/**
	 * Bounds in seconds for each animal's idle timing: the first play starts within [0,
	 * WAIT_MIN_SECONDS), and later repeats come every [WAIT_MIN_SECONDS, WAIT_MAX_SECONDS).
	 */
	public static final int WAIT_MIN_SECONDS = 5;
	public static final int WAIT_MAX_SECONDS = 10;
	/**
	 * Index i maps to the letter suffix 'a' + i, so 7 covers the letters a through g.
	 */
	public static final int ANIMAL_COUNT = 7;

	/**
	 * 日志标签
	 */
	public static final String LOG_TAG = "AnimalCollectJungleWorld";

	/**
	 * 动物数组
	 */
	public AnimalCollectJungleEntity[] animals;

	/**
	 * 图标数组
	 */
	public LevelListEntity[] icons;

	// 评分星星
	public SpineAnimationEntity star;

	public String wordName;

	/**
	 * 目前完成的动物的下标
	 */
	public int currentIndex;

	public AnimalCollectJungleWorld(JadeAsset asset) {
		super(asset);
	}

	@Override
	public void init() {
		super.init();
		currentIndex = 0;
		wordName = englishAsset.getProperty("name");
		if (englishAsset.getProperty("special_name") != null) {
			if (GdxConfig.DEBUG) {
				Gdx.app.log(LOG_TAG, "it is not null !");
			}
			wordName = englishAsset.getProperty("special_name");
		} else {
			if (GdxConfig.DEBUG) {
				Gdx.app.log(LOG_TAG, "it is null !");
			}
		}

		enableDragMode();

		animals = new AnimalCollectJungleEntity[ANIMAL_COUNT];
		icons = new LevelListEntity[ANIMAL_COUNT];

		for (int i = 0; i < ANIMAL_COUNT; i++) {

			// When special_animal_<letter> exists, the entity reads its spoken word from that key
			// instead of animal_<letter>. The obj_ entity and sound_ keys are the same in both
			// branches.
			if (englishAsset.getProperty("special_animal_" + (char) (i + 'a')) != null) {
				animals[i] = new AnimalCollectJungleEntity((FrameAnimationEntity) findEntity("obj_" + (char) (i + 'a')), "special_animal_" + (char) (i + 'a'),
						"sound_" + (char) (i + 'a'));
			} else {
				animals[i] = new AnimalCollectJungleEntity((FrameAnimationEntity) findEntity("obj_" + (char) (i + 'a')), "animal_" + (char) (i + 'a'),
						"sound_" + (char) (i + 'a'));
			}

			// 随机分配各个动物的随机动画时间间隔
			animals[i].getEntity().setPlayMode(Animation.PlayMode.LOOP);
			// Example: Math.random() returning 0.4 gives a 2 s start delay and a repeat interval
			// of 0.4 * 5 + 5 = 7 s, so the animals fall out of step.
			animals[i].getEntity().setStartDelay((float) (Math.random() * WAIT_MIN_SECONDS));
			animals[i].getEntity().setRepeatInterval((float) (Math.random() * (WAIT_MAX_SECONDS - WAIT_MIN_SECONDS) + WAIT_MIN_SECONDS));
			animals[i].getEntity().setFrameDuration(0.2f);
			// 开始静止动画
			animals[i].getEntity().play();

			icons[i] = (LevelListEntity) findEntity("icon_" + (char) (i + 'a'));
			// Icon y is shifted by the offset and then scaled by scaleY, while the fg sprites
			// below are only shifted.
			icons[i].setY((icons[i].getY() - getOffsetY()) * scaleY);

			animals[i].setTarget(icons[i]);
		}

		star = (SpineAnimationEntity) findEntity("star");
		star.setSkin("silver_star");
		star.setAnimation("explode", false);
		star.setScale(0.5f);

		// Walks the fg layer by index and stops at the first index where findEntityAt returns
		// null. Only sprites with y below 100 are moved.
		for (int i = 0; i != -1; i++) {
			SpriteEntity entity = (SpriteEntity) findEntityAt("fg", i);

			if (entity != null) {
				if (entity.getY() < 100) {
					entity.setY(entity.getY() - getOffsetY());

				}
			} else {
				break;
			}
		}

	}

	@Override
	public void start() {
		playInstructions(new String[] { "i_a_1", WordLookup.getInstance().lookup(wordName), "i_a_2" });
		enableInput();
	}

	@Override
	public void finish() {
		showSuccess();
		// The game's finish runs 1 second after the success display starts.
		schedule(new Timer.Task() {
			@Override
			public void run() {
				englishGame.finish();
			}
		}, 1);

	}

	/**
	 * Praises the player once every animal is collected.
	 */
	private void showSuccess() {
		playPraise();
	}

	@Override
	public void onIdle() {
		// The hint always points at the center of the first animal.
		showClickHint(animals[0].getCenterPosition());
	}
}

/*
 * Runs a picture-counting round. init counts the count markers to get the answer, wraps the
 * picture so tapping items adds numbered labels, and lays out CHOICE_COUNT answer boards from the
 * game's choice data. start plays the instruction and enables input, and a board tap disables
 * input and compares the board's value with itemCount. A wrong choice shakes the board and enables
 * input again. A correct one shows the check mark and speaks the number and item name, then finish
 * ends the game half a second later.
 */
package com.obmebex.lms.course.math.count.picture;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.audio.AudioTrack;
import com.obmebex.gdx.audio.AudioSequence;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.effect.shake.ShakeEffect;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.word.WordLookup;
import com.obmebex.lms.course.math.count.picture.entity.MathCountPictureEntity;

import java.util.List;

public class MathCountPictureWorld extends BaseEnglishWorld {

    // 最大可数数
    public final static int MAX_COUNT = 20;
    // 选择数量
    public final static int CHOICE_COUNT = 3;
    // 选择结果的范围
    public final static int CHOICE_RANGE = 5;

    public final static int VOICE_COUNT = 3;

	/** 标签增减时间 */
	public final static float DURATION_LABEL = 0.25f;

	public final static float DURATION_FEEDBACK = 0.5f;

	public MathCountPictureEntity picture;

	public EntitySet[] choiceSets;

	public SpriteEntity check;

	/**
	 * Number of items tapped so far; the picture entity raises it, and addCountLabel uses it to
	 * pick the label image.
	 */
	public int currentIndex;

	public String itemName;

	/**
	 * The correct answer: the number of count markers in the scene, found in init.
	 */
	public int itemCount;

	/** Seconds of entrance delay per unit of height above the base. */
	public float entranceDelayFactor = 0.002f;

	/** The counter text that showCount sets; built on the first count. */
	private TextEntity countText;

	public MathCountPictureWorld(JadeAsset asset) {
		super(asset);
	}

	@Override
	public void init() {
		super.init();

		currentIndex = 0;
		itemName = englishGame.getArguments()[0];
		itemCount = 0;
        int i;
		// Markers are looked up by index below MAX_COUNT; each one present adds one to the answer
		// and also serves as a label position.
		for (i=0; i< MAX_COUNT; i++) {
		    if (findEntityAt("count", i) != null) {
		        itemCount++;
            }
        }

		// The spine placeholder is replaced by a tappable entity that knows how many item slots to
		// check.
		picture = new MathCountPictureEntity((SpineAnimationEntity) findEntity("picture"), itemCount);
		picture.setLooping(false);
		addEntity(picture);

		// 提示
		check = (SpriteEntity) findEntity("check");
		// 设置层级
		check.setZOrder(3);
		// 初始隐藏
		check.setVisibility(1);

        List<Integer> choiceData = ((MathCountPictureGame)englishGame).getChoiceData();

		ClickListener listener = new ClickListener() {
			@Override
			public void onClick(Entity entity) {
				// Input stays off until the wrong-choice shake ends, or for good after a correct
				// choice, so no second tap is judged meanwhile.
				disableInput();

				int selectPicNumber = (Integer)entity.getUserData();
				if (selectPicNumber == itemCount) {
					onCorrectChoice(entity);
				} else {
					onWrongChoice(entity);
				}
			}
		};

		// 初始化备选物体
		choiceSets = new EntitySet[CHOICE_COUNT];

		for (i=0; i<choiceSets.length; i++) {
            Vector2 pos = findEntityAt("select", i).getPosition();
            // Each board's image comes from its value, so value 5 loads select_e.png, matching the
            // asset list.
            Integer choiceValue = choiceData.get(i);
            TextureRegion trChoice = englishAsset.getTextureRegion(
                    englishAsset.getDirectory() + "/select_" + (char)(choiceValue + 'a' - 1) + ".png");
            SpriteEntity choiceEntity = new SpriteEntity(pos.x, pos.y, trChoice);
			choiceSets[i] = new EntitySet(findEntityAt("board", i), choiceEntity);
			addEntity(choiceSets[i]);
			choiceSets[i].setUserData(choiceValue);
			choiceSets[i].addTouchListener(listener);
			// Lower boards appear sooner: a board 300 units above the base waits 0.6 s.
			choiceSets[i].setEntranceDelay((choiceSets[i].getY() - getOffsetY()) * entranceDelayFactor);
		}
		registerTouchEntities(choiceSets);

		startEntrance();
	}

	/**
	 * The label image comes from currentIndex and its position from labelIndex. The caller adds
	 * the label before increasing currentIndex, so the first tap shows count_a.
	 */
	public void addCountLabel(int labelIndex) {
        TextureRegion trLabel = englishAsset.getTextureRegion(
                englishAsset.getDirectory() + "/count_" + (char)(currentIndex + 'a') + ".png");
        SpriteEntity label = new SpriteEntity(trLabel);
        label.setPosition(findEntityAt("count", labelIndex).getPosition());

        addEntity(label);
        label.setAlpha(0);
        // 8 为透明度
        Tween.to(label, 8, DURATION_LABEL).target(1).start(getTweenManager());
	}

	/** Fades the choice boards in, each after its entrance delay. */
	public void startEntrance() {
		for (EntitySet choiceSet : choiceSets) {
			choiceSet.setAlpha(0);
			Tween.to(choiceSet, 8, DURATION_FEEDBACK).target(1).delay(choiceSet.getEntranceDelay()).start(getTweenManager());
		}
	}

	/** Shows the running count in the counter text above the picture. */
	public void showCount(String count) {
		if (countText == null) {
			countText = new TextEntity(count, 64, Color.WHITE, Fonts.main);
			// Placed at the picture's left edge just below its bottom, using the text height
			// measured when the text is created.
			countText.setPosition(picture.getX(), picture.getBottom() - countText.getHeight());
			addEntity(countText);
		}
		countText.setText(count);
	}

	@Override
	public void start() {
		//提示为物体名字
		playInstructions(new String[]{"i_a_1", WordLookup.getInstance().getPlural(itemName)});

		enableInput();
	}

	@Override
	public void finish() {
		// 用户交互结束
		disableInput();

		// The short delay lets the last feedback show before the game ends.
		schedule(new Timer.Task() {
			@Override
			public void run() {
				englishGame.finish();
			}
		}, 0.5f);

	}


	@Override
	public void onIdle() {
		// do nothing
	}

	private void onCorrectChoice(Entity entity) {
		playSound("match");
		recordResult(true);

		// 正确, 在所选物体上显示提示
		check.setVisibility(0);
		check.setCenterPosition(entity.getCenterPosition());
		check.setZOrder(entity.getZOrder());
		check.setAlpha(0);

		// 先读数字, 数量大于一时物体名字用复数形式
		String form = itemName;
		// With itemCount 1 the voice says the number and then the singular name; with 4 it uses
		// the plural.
		if (itemCount > 1) {
			form = WordLookup.getInstance().getPlural(itemName);
		}

		AudioSequence voice = new AudioSequence(englishAsset.getVoice(String.valueOf(itemCount)), englishAsset.getVoice(form));
		// finish runs only after both voice clips have played.
		playAudio(voice, new AudioListener() {
			@Override
			public void onComplete(AudioTrack music) {
				finish();
			}});

		Tween.to(check, 8, DURATION_FEEDBACK).target(.75f).start(getTweenManager());
	}

	@SuppressWarnings("rawtypes")
	private void onWrongChoice(Entity entity) {
		playSound("fail");
		recordResult(false);

		BaseTween tween = entity.addEffect(new ShakeEffect(1, 10f).setDuration(0.25f).setRepeatCount(1));

		// Input comes back in the shake's callback, so the board can't be tapped again while it
		// shakes.
		tween.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int iEventType, BaseTween<?> tween) {
				enableInput();
			}});

	}

}

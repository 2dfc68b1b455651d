/*
 * Runs the robot scene, where the player drags the card showing the target letter onto the
 * charger. init finds the robot, battery and charger entities and reads the target from the first
 * argument. start plays the instruction and loads the first round. loadRound builds one card per
 * letter in the game's list for roundIndex. LetterFindRobotEntity handles each drop: after a
 * correct one it advances roundIndex and then calls resetRound or finish. finish shakes the robot
 * and battery, shows the battery on the robot, plays the dance and ends the game.
 */
package com.obmebex.lms.course.letter.find.robot;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.locale.Language;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.tween.motion.Motion;
import com.obmebex.gdx.effect.shake.ShakeEffect;
import com.obmebex.gdx.util.ListShuffler;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.letter.find.robot.entity.LetterFindRobotEntity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LetterFindRobotWorld extends BaseEnglishWorld {

	/** 开始回合编号 */
	public static final int ROUND_START = 1;

	public static final int MAX_SCORE = 100;

	/** 每回合字母的数量 */
	public static final int LETTERS_PER_ROUND = 3;

    /** 总共回合数 */
    public static final int ROUND_COUNT = 4;

    /**
     * Pool used by LetterFindRobotGame when the first argument does not start with a brace. Each
     * picked letter is loaded as letter_<letter>.png.
     */
    public static final String[] LETTERS = new String[]{"a", "b", "c", "d", "e", "f", "g", "h"};

    /**
     * The same letters in brace form. This pool is used when the argument starts with a brace.
     */
    public static final String[] LETTER_TAGS = new String[]{"{a}", "{b}", "{c}", "{d}", "{e}", "{f}", "{g}", "{h}"};

    public LevelListEntity chargerEntity;

    public LevelListEntity batteryEntity;

    public SpineAnimationEntity robotAnimation;

    /** 拖拽字母 */
    public LetterFindRobotEntity[] letterEntities;
    /**
     * Zero-based index into the game's round lists. LetterFindRobotEntity increments it after each
     * correct drop.
     */
    public int roundIndex;
    public List<String> currentLetters;
    public String targetLetter;
    /**
     * Starts at -1 and is passed back into ListShuffler.pickIndex in every round.
     */
    public int targetIndex;

    public List<Integer> slotIndexes = Arrays.asList(0, 1, 2);

    public LetterFindRobotWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();

        roundIndex = 0;
        targetIndex = -1;

        // The target is the first argument as given, the same value handed to the round picks.
        // Each card's letter is compared with it on drop and in onIdle.
        targetLetter = englishGame.getArguments()[0];

        // 获取机器人动画
        robotAnimation = (SpineAnimationEntity) findEntity("robot");
        robotAnimation.setAnimation("animation");
        // 隐藏机器人身上的电池
        robotAnimation.findSlot("dianchi").setVisible(false);

        // 获取电池
        batteryEntity = (LevelListEntity) findEntity("battery");
        // The entity code sets this to 0 after each correct drop, and finish sets it back to 1
        // when the battery slot on the robot is shown.
        batteryEntity.setVisibility(1);

        // 获取充电桩
        chargerEntity = (LevelListEntity) findEntity("charger");
    }


    /**
     * 播放指令并加载第一轮字母卡牌
     */
    @Override
    public void start() {

        // In English a trailing clip follows the letter. Other locales play only the opening clip
        // and the letter.
        if (Language.getLocale().equals(Locale.ENGLISH)) {
            playInstructions(new String[]{"i_a_1", targetLetter, "i_a_2"});
        } else {
            playInstructions(new String[]{"i_a_1", targetLetter});
        }
        // 创建随机字母卡牌
        loadRound();
        refreshLayout();
    }

    /**
     * 移除当前字母卡牌并加载下一轮
     */
    public void resetRound() {
        // letterEntities must be non-null here, as loadRound leaves it. The removed cards include
        // the one that was just charged.
        for (int i = 0; i < letterEntities.length; i++) {
            removeEntity(letterEntities[i]);
        }
        letterEntities = null;

        // 创建随机字母卡牌
        loadRound();
        // The charge sequence turned input and the idle hint off; the new round takes them again.
        enableInput();
        startIdleTimer();
    }

    /**
     * 机器人晃动后跳舞，随后结束游戏
     */
    @Override
    public void finish() {

        englishAsset.getSound("robot_shake").play();

        // Shakes twelve times at 0.1 s each. The callback set on the returned tween starts the
        // dance sequence when the shake completes.
        Motion wobble =  new ShakeEffect(1, 5f).setDuration(0.1f).setRepeatCount(12);

        BaseTween<?> tween = new EntitySet(robotAnimation, batteryEntity).addEffect(wobble);
        tween.setCallback(new TweenCallback(){
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // After the shake: 0.5 s later the battery appears and the dance plays, and 5 s
                // after that englishGame.finish runs.
                schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        batteryEntity.setVisibility(1);
                        //显示机器人身上的电池
                        robotAnimation.findSlot("dianchi").setVisible(true);
                        //跳舞
                        robotAnimation.play();
                        //播放跳舞音效
                        englishAsset.getSound("robot_dance").play();
                        schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                //结束游戏
                                englishGame.finish();
                            }
                        },5f);
                    }
                },0.5f);
            }
        });
    }

    /** 创建随机字母卡牌 */
    public void loadRound() {

        // roundIndex must stay below the four rounds the game built. The entity stops calling
        // resetRound once roundIndex reaches ROUND_COUNT.
        currentLetters = ((LetterFindRobotGame) englishGame ).getRoundValues().get(roundIndex);
        // The result is kept in targetIndex for the next call. The cards below are laid out in the
        // list's own order.
        targetIndex = ListShuffler.pickIndex(currentLetters, targetLetter, targetIndex);

        // One card per slot. Each round list needs at least LETTERS_PER_ROUND entries, the count
        // the game asks for.
        letterEntities = new LetterFindRobotEntity[LETTERS_PER_ROUND];

        for (int i = 0; i < letterEntities.length; i++) {
            String letter = currentLetters.get(i);
            TextureRegion trItem = englishAsset.getTextureRegion(englishAsset.getDirectory() + "/letter_" + letter + ".png");
            letterEntities[i] = new LetterFindRobotEntity(trItem, letter );
            // Card i takes the position of the scene's i-th letter placeholder, so the scene must
            // define at least three of them.
            letterEntities[i].setPosition(findEntityAt("letter", i).getPosition());
            addEntity(letterEntities[i]);
        }

        refreshLayout();
    }

    @Override
    public void onIdle() {

        // Points the drag hint from the first card showing the target to the charger. If no card
        // matches, no hint is shown.
        for (int i = 0; i < letterEntities.length; i++) {
            if (letterEntities[i].getLetter().equals(targetLetter)) {
                showDragHint(letterEntities[i].getCenterPosition(), chargerEntity.getCenterPosition());
                break;
            }
        }
    }

}

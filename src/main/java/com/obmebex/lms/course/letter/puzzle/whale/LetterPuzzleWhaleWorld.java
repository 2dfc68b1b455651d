/*
 * Runs the whale letter puzzle one letter at a time, over the game's argument list. init resets
 * the counters and binds entities, and start calls startRound. startRound loads the current
 * letter, reloads the scene with the arguments narrowed to that letter, rebinds entities, then
 * swims the octopuses and bubbles in before calling ready. onPuzzleComplete shows the picture,
 * plays a star burst, a ding and the letter's instruction. It then either finishes or swims the
 * octopuses out and starts the next round. The entity fields and EntitySets are replaced on each
 * rebind, so every step after a reload uses the freshly bound objects.
 */
package com.obmebex.lms.course.letter.puzzle.whale;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineData;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.audio.AudioTrack;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.tween.animation.PropertyAnimation;
import com.obmebex.gdx.tween.motion.Motion;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.letter.puzzle.whale.entity.LetterPuzzleWhaleEntity;

public class LetterPuzzleWhaleWorld extends BaseEnglishWorld {

    // 常量
    public static final int SLOT_A = 1;
    public static final int SLOT_B = 2;
    public static final int SLOT_C = 3;
    /**
     * Used for the swim-in tween, the delay before the looping octopuses are stopped, and the
     * swim-out animation.
     */
    public static final float DURATION_SWIM = 2;
    public static final float SCALE_FULL = 1.0f;

    // 实体
    public EntitySet allEntities;
    public EntitySet octopusSet;
    public EntitySet bubbleSet;
    public SpineData starData;

    // 游戏属性
    public int letterCount;
    /**
     * letterIndex indexes englishGame.getArguments(), and letterCount is that array's length at
     * init.
     */
    public int letterIndex;
    public String currentLetter;
    /**
     * Both counters are zeroed at init and again at the start of each round.
     */
    public int tries;
    public int solvedCount;

    // 实体
    public LetterPuzzleWhaleEntity bubbleA;
    public LetterPuzzleWhaleEntity bubbleB;
    public LetterPuzzleWhaleEntity bubbleC;
    public SpineAnimationEntity octopusA;
    public SpineAnimationEntity octopusB;
    public SpineAnimationEntity octopusC;
    public SpineAnimationEntity whale;
    public SpriteEntity puzzleA;
    public SpriteEntity puzzleB;
    public SpriteEntity puzzleC;
    public SpriteEntity letterPicture;

    public LetterPuzzleWhaleWorld(JadeAsset jadeAsset) {
        super(jadeAsset);
    }

    @Override
    public void init() {
        super.init();
        // letterCount is taken once here from the full list. startRound narrows the arguments only
        // around reloadScene and restores them, so the count stays the full length.
        letterCount = englishGame.getArguments().length;
        letterIndex = 0;
        tries = 0;
        solvedCount = 0;
        bindEntities();
    }

    @Override
    public void start() {
        startRound();
    }

    /**
     * Looks up each named entity and casts it, so a missing name or a wrong entity type fails
     * here. It must run again after every reloadScene so the fields refer to what findEntity
     * returns in the new scene.
     */
    public void bindEntities() {
        // 获取字母
        letterPicture = (SpriteEntity) findEntity("letter");
        // 获取章鱼
        octopusA = (SpineAnimationEntity) findEntity("octopus_a");
        octopusB = (SpineAnimationEntity) findEntity("octopus_b");
        octopusC = (SpineAnimationEntity) findEntity("octopus_c");

        // Each bind creates new bubble wrappers. Each bubble gets its puzzle piece as user data
        // and that piece's position as its target position, pairing bubble A with puzzle A and so
        // on.
        bubbleA = new LetterPuzzleWhaleEntity((SpriteEntity) findEntity("bubble_a"));
        bubbleB = new LetterPuzzleWhaleEntity((SpriteEntity) findEntity("bubble_b"));
        bubbleC = new LetterPuzzleWhaleEntity((SpriteEntity) findEntity("bubble_c"));
        puzzleA = (SpriteEntity) findEntity("puzzle_a");
        puzzleB = (SpriteEntity) findEntity("puzzle_b");
        puzzleC = (SpriteEntity) findEntity("puzzle_c");
        puzzleA.setVisibility(1);
        puzzleB.setVisibility(1);
        puzzleC.setVisibility(1);
        bubbleA.setUserData(puzzleA);
        bubbleA.setTargetPosition(puzzleA.getPosition());
        bubbleB.setUserData(puzzleB);
        bubbleB.setTargetPosition(puzzleB.getPosition());
        bubbleC.setUserData(puzzleC);
        bubbleC.setTargetPosition(puzzleC.getPosition());

        // 初始化鲸鱼
        findEntity("whale").setZOrder(getMaxDepth());

        // 获取星星动画
        starData = englishAsset.getSpineData("star");

        // 创建实体组
        octopusSet = new EntitySet(octopusA, octopusB, octopusC);
        allEntities = new EntitySet(octopusA, octopusB, octopusC,
                bubbleA, bubbleB, bubbleC);
        allEntities.setVisibility(1);
        bubbleSet = new EntitySet(bubbleA, bubbleB, bubbleC, letterPicture);
    }

    public void startRound() {
        // Only the first two rounds play an instruction clip; later rounds start without one.
        if (letterIndex == 0) {
            playInstructions(new String[]{"i_a"});
        } else if (letterIndex == 1) {
            playInstructions(new String[]{"i_b"});
        }

        // 加载新字母
        currentLetter = englishGame.getArguments()[letterIndex];

        // 重置尝试次数
        tries = 0;
        solvedCount = 0;

        englishAsset.load(new String[] {currentLetter},
                new JadeAsset.LoadCallback() {

                    @Override
                    public void onLoaded() {
                        String[] orgArguments = englishGame.getArguments();
                        // reloadScene runs while the arguments hold only the current letter. The
                        // full list is then restored so later reads such as
                        // getArguments()[letterIndex] in onPuzzleComplete still index every
                        // letter.
                        englishGame.setArguments(new String[] { currentLetter });

                        reloadScene();

                        englishGame.setArguments(orgArguments);

                        bindEntities();

                        // On rounds after the first, the picture starts at alpha 0 and tweens to
                        // 1.0 over 1 second.
                        if (letterIndex != 0) {
                            // 从第二个字母开始，字母图片淡入
                            letterPicture.setAlpha(0.0f);
                            Tween.to(letterPicture, 8, 1.0f)
                                    .target(1.0f).start(getTweenManager());
                        }


                        // 鲸鱼播放动画
                        whale = (SpineAnimationEntity) findEntity("whale");
                        whale.setAnimation("animation", true);
                        whale.play();

                        // 实体显示
                        allEntities.setVisibility(0);

                        // 实体从左侧滑入
                        Tween tween = Tween.from(allEntities, 1,
                                DURATION_SWIM).target(-allEntities.getX()).ease(
                                Linear.INOUT)
                                .start(getTweenManager());
                        tween.setCallback(new TweenCallback() {

                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                ready();
                            }
                        });

                        // 章鱼游泳
                        englishAsset.getSound("move").play();

                        octopusA.setAnimation("move", true);
                        // A repeat count of Integer.MAX_VALUE keeps "move" looping until the
                        // scheduled stop below.
                        octopusA.setRepeatCount(Integer.MAX_VALUE);
                        octopusA.setDuration(2.0f);
                        octopusA.play();

                        octopusB.setAnimation("move", true);
                        octopusB.setRepeatCount(Integer.MAX_VALUE);
                        octopusB.setDuration(2.0f);
                        octopusB.play();

                        octopusC.setAnimation("move", true);
                        octopusC.setRepeatCount(Integer.MAX_VALUE);
                        octopusC.setDuration(2.0f);
                        octopusC.play();

                        // The octopuses loop move without end, and this stops them after
                        // DURATION_SWIM, when their swim in ends.
                        schedule(new Timer.Task() {

                            @Override
                            public void run() {
                                octopusA.stop();
                                octopusB.stop();
                                octopusC.stop();
                            }
                        }, DURATION_SWIM);

                        // 立即应用补间初始值
                        getTweenManager().update(0);
                    }

                    @Override
                    public void onFailed() {

                    }
                });

    }

    /**
     * Runs as a chain: the star burst and ding, then the letter's instruction, then either finish
     * or the swim-out and the next round.
     */
    public void onPuzzleComplete() {
        // 显示图片
        letterPicture.setTextureRegion(englishAsset.getTextureRegion("picture"));
        removeEntity(bubbleA);
        removeEntity(bubbleB);
        removeEntity(bubbleC);
        // 星星爆炸动画
        final SpineAnimationEntity starEntity = new SpineAnimationEntity(
                letterPicture.getCenterX(),
                letterPicture.getCenterY(), starData);
        starEntity.stop();
        starEntity.setSkin("silver_star");
        starEntity.setAnimation("explode", false);
        starEntity.play();
        addEntity(starEntity);
        playSound("ding_1", new AudioListener() {

            @Override
            public void onComplete(AudioTrack music) {
                // The letter is read before letterIndex is incremented, so it names the puzzle
                // just solved.
                String letter = englishGame.getArguments()[letterIndex];
                playInstruction(letter, new AudioListener() {

                    @Override
                    public void onComplete(AudioTrack music) {
                        // It increments first and then compares: with letterCount 3, solving the
                        // third letter makes letterIndex 3 and calls finish.
                        letterIndex++;
                        // 所有字母都完成后结束
                        if (letterIndex >= letterCount) {
                            finish();
                        } else {
                            Tween.to(bubbleSet, 8, 1.0f)
                            .target(0.0f).start(getTweenManager());
                            // 章鱼组向右移出一个自身宽度
                            Motion slideAnimation = new PropertyAnimation(
                                    1, 3, octopusSet.getX() + octopusSet.getWidth())
                                    .setDuration(DURATION_SWIM).setEase(Linear.INOUT);
                            // The next round starts only from this tween's callback, so startRound
                            // waits until the octopuses have moved out.
                            BaseTween<?> tween = octopusSet.addEffect(slideAnimation);
                            octopusA.setAnimation("move", true);
                            octopusA.setDuration(2.0f);
                            octopusA.play();
                            octopusB.setAnimation("move", true);
                            octopusB.setDuration(2.0f);
                            octopusB.play();
                            octopusC.setAnimation("move", true);
                            octopusC.setDuration(2.0f);
                            octopusC.play();
                            englishAsset.getSound("move").play();
                            tween.setCallback(new TweenCallback() {

                                @Override
                                public void onEvent(int type, BaseTween<?> source) {
                                    startRound();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        // The octopuses switch to a looping dance at duration 1.0 before englishGame.finish is
        // called.
        octopusA.setAnimation("dance", true);
        octopusA.setDuration(1.0f);
        octopusA.play();
        octopusB.setAnimation("dance", true);
        octopusB.setDuration(1.0f);
        octopusB.play();
        octopusC.setAnimation("dance", true);
        octopusC.setDuration(1.0f);
        octopusC.play();
        englishGame.finish();
    }

    /**
     * The hint always shows the pair bubble A to puzzle A, using their center positions.
     */
    @Override
    public void onIdle() {
        // 泡泡和拼块对应闪闪
        showDragHint(bubbleA.getCenterPosition(), puzzleA.getCenterPosition());
    }
}

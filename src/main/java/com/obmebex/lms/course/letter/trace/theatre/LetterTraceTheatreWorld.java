/*
 * Runs the theatre letter-tracing activity. start loads the letter at letterIndex from the game
 * arguments. Once its assets arrive, the trace file is parsed into strokes and startStroke shows
 * an actor at the stroke start, an end sprite, flowing bubbles and the highlighted stroke image.
 * The public check methods test the actor against the stroke; finishStroke or resetStroke then
 * advance or retry. After the last stroke, the drawing is replayed, a star and lights celebrate,
 * and the drawing shrinks onto a board before the next letter loads. After BOARD_COUNT letters the
 * game finishes. Fields such as strokeIndex, strokePoints and nearestDistances are shared state,
 * valid only after startStroke has run.
 */
package com.obmebex.lms.course.letter.trace.theatre;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.graphics.PixelUtil;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.motion.effect.ScaleEffect;
import com.obmebex.gdx.lang.WordUtils;
import com.obmebex.lib.gdx.core.trace.TraceDrawEntity;
import com.obmebex.lib.gdx.core.trace.TraceParser;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.letter.trace.theatre.entity.LetterTraceTheatreActionEntity;

import java.util.ArrayList;
import java.util.List;

public class LetterTraceTheatreWorld extends BaseEnglishWorld {

    public static final int STROKE_PREVIEW_COUNT = 4;
    public static final int BOARD_COUNT = 4;

    // 笔画的两侧容错（如一个笔画需要在宽度40圆点内完成，则容错可设20）
    public static final int STROKE_TOLERANCE = 60;
    /**
     * An actor closer than this to the last stroke point counts as having reached the end, in
     * isStrokeFinished.
     */
    public static final int END_TOLERANCE = 15;
    public static final int LIGHT_COUNT = 4;
    static final String TAG = "LetterTraceTheatreWorld";
    /**
     * Z-order values given to entities. The current stroke image is raised from LAYER_BASE to
     * LAYER_ACTIVE_STROKE in startStroke, and the others drop back to LAYER_BASE.
     */
    public static final int LAYER_BASE = 1;
    public static final int LAYER_ACTIVE_STROKE = 10;
    public static final int LAYER_LIGHT = 11;
    public static final int LAYER_TRACE = 19;
    public static final int LAYER_FLOW = 20;
    public static final int LAYER_DRAW = 100;
    public static final int LAYER_STAR = 101;
    public static final int LAYER_ACTOR = 102;
    public static final float DELAY_MEDIUM = 0.4f;
    public static final float DELAY_SHORT = 0.5f;
    public static final float DURATION_UNIT = 1f;
    public static final float DURATION_LONG = 2f;
    /**
     * moveToNextBoard uses this both as the drawing's target scale and as the fraction of the
     * world width subtracted from the board's x.
     */
    public static final float TARGET_SCALE = 0.11f;
    public static final float FLOW_SPEED = 100;
    public static final int FLOW_COUNT = 20;
    public LetterTraceTheatreActionEntity actionEntity;
    public SpriteEntity endSprite;
    public LevelListEntity[] strokeLevels;
    public SpriteEntity[] lightSprites;
    public SpriteEntity[] boardSprites;
    public SpineAnimationEntity starEntity;
    public TextureRegion sourceRegion;
    public TextureRegion destinationRegion;
    public TextureRegion[] bubbleFrames;
    public FlowEffect flowEffect;
    public AudioFile letterSound;
    public Vector2 letterStart;
    public int letterIndex;
    public int strokeIndex;
    public int letterCount;
    public int strokeCount;
    public String currentLetter;
    public char currentChar;
    public Vector2[] strokePoints;
    /**
     * For each stroke point, the smallest distance the actor has reached during the current
     * attempt. Float.MAX_VALUE means the point has not been measured yet.
     */
    public float[] nearestDistances;
    /**
     * The smallest actor-to-end-sprite distance seen so far; isNearEnd uses it to detect when the
     * actor starts moving away.
     */
    public float nearestEndDistance;
    public TraceParser traceParser;
    public List<TraceDrawEntity> drawnPoints;
    /**
     * traceDraw accumulates finished strokes for the whole letter, while tempTraceDraw holds only
     * the attempt in progress.
     */
    public TraceDrawEntity traceDraw;
    public TraceDrawEntity tempTraceDraw;

    public LetterTraceTheatreWorld(JadeAsset jadeAsset) {
        super(jadeAsset);
    }

    @Override
    public void init() {
        super.init();
        initSprites();
        letterIndex = 0;
        strokeIndex = 0;
        // One letter is taken from each game argument, in order.
        letterCount = englishGame.getArguments().length;
        drawnPoints = new ArrayList<TraceDrawEntity>();
    }

    /**
     * Looks up named scene entities and caches them in fields. loadLetter calls it again after
     * each reloadScene, so these references point at the entities of the current scene.
     */
    private void initSprites() {
        findEntity("curtain_left").setX(0);
        // The left curtain is placed at x 0, and the right curtain is shifted right by one world
        // width from its scene position.
        findEntity("curtain_right").setX(findEntity("curtain_right").getX() + getWidth());

        lightSprites = new SpriteEntity[LIGHT_COUNT];
        lightSprites[0] = (SpriteEntity) findEntity("light_red");
        lightSprites[1] = (SpriteEntity) findEntity("light_yellow");
        lightSprites[2] = (SpriteEntity) findEntity("light_blue");
        lightSprites[3] = (SpriteEntity) findEntity("light_orange");
        for (int i = 0; i < lightSprites.length; i++) {
            lightSprites[i].setZOrder(LAYER_LIGHT);
            lightSprites[i].setVisibility(1);
        }

        boardSprites = new SpriteEntity[BOARD_COUNT];
        for (int i = 0; i < boardSprites.length; i++) {
            boardSprites[i] = (SpriteEntity) findEntityAt("board", i);
        }

        bubbleFrames = englishAsset.getAnimation("bubble").getKeyFrames();
        sourceRegion = englishAsset.getTextureRegion("source");
        destinationRegion = englishAsset.getTextureRegion("destination");

        starEntity = (SpineAnimationEntity) findEntity("star");
        starEntity.setSkin("silver_star");
        starEntity.setZOrder(LAYER_STAR);
        starEntity.setVisibility(1);

        // This position is the offset that adjustPoint adds to trace points for letters a to h.
        letterStart = findEntity("letter").getPosition();
    }

    @Override
    public void start() {
        loadLetter();
    }

    /**
     * englishGame.finish runs DELAY_SHORT (0.5 s) later rather than at once.
     */
    @Override
    public void finish() {
        schedule(new Timer.Task() {
            @Override
            public void run() {
                englishGame.finish();
            }
        }, DELAY_SHORT);
    }

    /**
     * Called when a stroke succeeds. If canContinue is false, the actor is removed, so startStroke
     * creates a new one and the light sound plays. If it is true, the same actor is kept, moved to
     * the next start and reactivated. Example: with strokeCount 3, finishing the third stroke
     * raises strokeIndex to 3, which calls finishLetter instead of startStroke.
     */
    public void finishStroke(boolean canContinue) {
        if (GdxConfig.DEBUG) {
            Gdx.app.log(TAG, "finish stroke");
        }
        recordResult(true);
        flowEffect.clear();
        if (!canContinue) {
            removeEntity(actionEntity);
            actionEntity = null;
        }
        removeEntity(endSprite);
        // The attempt's path is closed and copied into traceDraw, then emptied, so the finished
        // stroke stays visible while the next attempt starts blank.
        tempTraceDraw.finishPath();
        traceDraw.getPaths().addAll(tempTraceDraw.getPaths());
        tempTraceDraw.getPaths().clear();

        strokeIndex++;
        if (strokeIndex >= strokeCount) {
            finishLetter();
        } else {
            if (!canContinue) {
                playSound("light_1");
            }
            startStroke();
            if (canContinue) {
                actionEntity.activate();
            }
        }
    }

    /**
     * The letter sound plays at once, and the celebration follows after DELAY_SHORT.
     */
    public void finishLetter() {
        schedule(new Timer.Task() {
            @Override
            public void run() {
                playCelebration();
            }
        }, DELAY_SHORT);
        englishAsset.getLetterSound(currentLetter).play();
    }

    /**
     * Removes the stroke guides and replays the whole drawing over DURATION_LONG (2 s) while the
     * pencil audio loops. Those steps run 2.5 s later, which leaves 0.5 s after the replay. They
     * stop the pencil audio, play the star animation, and flash the lights in sequence.
     */
    private void playCelebration() {
        for (int i = 0; i < strokeLevels.length; i++) {
            removeEntity(strokeLevels[i]);
        }
        playAudio("pencil_1", null, true);
        traceDraw.replay(DURATION_LONG);
        schedule(new Timer.Task() {
            @Override
            public void run() {
                stopAudio("pencil_1");
                playSound("ding_1");
                starEntity.setVisibility(0);
                starEntity.setAnimation("shine", false);
                starEntity.play();
                starEntity.setAnimationListener(new com.obmebex.gdx.animation.AnimationListener() {
                    @Override
                    public void onComplete(AnimationEntity entity) {
                        starEntity.setVisibility(1);
                    }
                });

                // Each light gets two set steps, each delayed 0.2 s. With 4 lights and the 0.2 s
                // lead delay, that is 8 steps, about 1.8 s in all.
                Timeline animation = Timeline.createSequence();
                for (int i = 0; i < lightSprites.length; i++) {
                    animation.push(Tween.set(lightSprites[i], 6).target(0).delay(0.2f));
                    animation.push(Tween.set(lightSprites[i], 6).target(1).delay(0.2f));
                }
                animation.delay(0.2f).start(getTweenManager());
                scheduleRepeating(new Timer.Task() {
                    @Override
                    public void run() {
                        englishAsset.getSound("light_1").play();
                    }
                }, DELAY_MEDIUM, DELAY_MEDIUM, 3);
                // The callback is attached after start. With the tween engine's default trigger it
                // fires when the sequence completes: all lights are reset and the drawing moves on
                // to the board.
                animation.setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        for (int i = 0; i < lightSprites.length; i++) {
                            lightSprites[i].setVisibility(1);
                        }
                        moveToNextBoard();
                    }
                });
            }
        }, 2.5f);
    }

    /**
     * Shrinks traceDraw to TARGET_SCALE and moves it, both over DURATION_UNIT (1 s) in parallel,
     * toward the board at letterIndex. The x target is the board's x minus 0.11 of the world
     * width, for example 112.64 less for a width of 1024; the y target is the board's y plus 53.
     * When the move completes, letterIndex advances, and the game finishes after the fourth board.
     */
    public void moveToNextBoard() {
        traceDraw.setDrawMode(0);
        Timeline animation = Timeline.createParallel()
                .push(Tween.to(traceDraw, 3, DURATION_UNIT).target(boardSprites[letterIndex].getX() - getWidth() * TARGET_SCALE, boardSprites[letterIndex].getY() + 53))
                .push(Tween.to(traceDraw, 7, DURATION_UNIT).target(TARGET_SCALE))
                .start(getTweenManager());
        animation.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                letterIndex++;
                if (letterIndex >= BOARD_COUNT) {
                    finish();
                } else {
                    loadLetter();
                }
            }
        });
    }

    /**
     * The first letter plays the instructions, and later letters play praise. Assets for the
     * letter load asynchronously, and all stroke setup happens in onLoaded.
     */
    public void loadLetter() {
        if (letterIndex == 0) {
            playInstructions(new String[]{"i_a"});
        } else if (letterIndex > 0) {
            playPraiseAndRetry();
        }
        currentLetter = englishGame.getArguments()[letterIndex];
        // Only the first character of the normalised letter is kept; adjustPoint uses it to choose
        // how trace points are offset.
        currentChar = WordUtils.normalize(currentLetter).charAt(0);
        if (GdxConfig.DEBUG) {
            Gdx.app.log(TAG, currentLetter);
        }

        englishAsset.load(new String[]{currentLetter},
                new JadeAsset.LoadCallback() {
                    @Override
                    public void onLoaded() {
                        String[] orgArguments = englishGame.getArguments();
                        // reloadScene runs while the arguments are narrowed to just this letter,
                        // and the full list is restored afterwards. Later loadLetter calls still
                        // index the original list by letterIndex.
                        englishGame.setArguments(new String[]{currentLetter});
                        reloadScene();
                        englishGame.setArguments(orgArguments);
                        initSprites();
                        letterSound = englishAsset.getLetterSound(currentLetter);
                        // The trace data file is named after the letter, as trace_<letter>.txt
                        // under the asset base path.
                        String traceText = englishAsset.readText(englishAsset.getBasePath() + "/trace_"
                                + currentLetter + ".txt");
                        traceParser = new TraceParser(traceText);
                        strokeCount = traceParser.getStrokeCount();

                        traceDraw = new TraceDrawEntity();
                        traceDraw.setZOrder(LAYER_TRACE);
                        addEntity(traceDraw);

                        tempTraceDraw = new TraceDrawEntity();
                        tempTraceDraw.setZOrder(LAYER_DRAW);
                        addEntity(tempTraceDraw);

                        // 尝试找笔顺动画
                        for (int i = 0; i < STROKE_PREVIEW_COUNT; i++) {
                            if (findEntityAt("stroke", i) != null) {
                                findEntityAt("stroke", i).setVisibility(1);
                            } else {
                                break;
                            }
                        }
                        // 找笔顺闪光动画
                        strokeLevels = new LevelListEntity[strokeCount];
                        for (int i = 0; i < strokeLevels.length; i++) {
                            strokeLevels[i] = (LevelListEntity) findEntity("stroke_" + ((char) ('a' + i)));
                            strokeLevels[i].setVisibility(0);
                        }
                        strokeIndex = 0;
                        startStroke();
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    /**
     * Shifts a parsed trace point in place. For a to h, in either case, letterStart is added: a
     * point (30, 40) with letterStart (100, 200) becomes (130, 240). Every other letter is shifted
     * by the world's width and height instead.
     */
    public void adjustPoint(Vector2 strokeData, char charLetter) {
        if ((charLetter >= 'a' && charLetter <= 'h') || (charLetter >= 'A' && charLetter <= 'H')) {
            strokeData.add(letterStart);
        } else {
            strokeData.x = strokeData.x + getWidth();
            strokeData.y = strokeData.y + getHeight();
        }
    }

    /**
     * Sets up the stroke at strokeIndex. The actor is created once per letter run, with an
     * endlessly repeating scale effect, and later strokes only move it back to the new start. A
     * new end sprite is centred on the last point. The previous flow effect is cleared before a
     * new one starts, and the distance trackers are reset before input is enabled.
     */
    private void startStroke() {
        strokePoints = traceParser.getStrokePoints(strokeIndex);
        for (int i = 0; i < strokePoints.length; i++) {
            adjustPoint(strokePoints[i], currentChar);
        }

        // 准备动画
        Vector2 start = strokePoints[0];
        Vector2 end = strokePoints[strokePoints.length - 1];
        if (actionEntity == null) {
            actionEntity = new LetterTraceTheatreActionEntity(start, sourceRegion);
            actionEntity.setZOrder(LAYER_ACTOR);
            addEntity(actionEntity);
            actionEntity.addEffect(new ScaleEffect(0.85f)
                    .setDuration(DURATION_UNIT)
                    .setRepeatCount(-1)
                    .setRepeatMode(1));
        } else {
            actionEntity.resetPosition(start);
        }
        endSprite = new SpriteEntity(destinationRegion);
        endSprite.setCenterPosition(end);
        endSprite.setZOrder(LAYER_STAR);
        addEntity(endSprite);

        // 高亮对应笔顺
        strokeLevels[strokeIndex].setLevel(2);
        for (int i = 0; i < strokeLevels.length; i++) {
            if (i == strokeIndex) {
                strokeLevels[i].setZOrder(LAYER_ACTIVE_STROKE);
            } else {
                strokeLevels[i].setZOrder(LAYER_BASE);
            }
        }

        // 播放路径动画
        if (flowEffect != null) {
            flowEffect.clear();
        }
        flowEffect = new FlowEffect(this, strokePoints, bubbleFrames, FLOW_COUNT, 10, FLOW_SPEED);
        // Creates 20 bubbles within 10 units of the path on each axis, moving at 100 units per
        // second. The 5 s duration is the range of their random start delays.
        flowEffect.setZOrder(LAYER_FLOW).setDuration(5.0f).start2();

        // 引导音
        playAudio("bubble_2", null, true);

        nearestDistances = new float[strokePoints.length];
        for (int i = 0; i < nearestDistances.length; i++) {
            nearestDistances[i] = Float.MAX_VALUE;
        }
        nearestEndDistance = Float.MAX_VALUE;
        enableInput();
    }

    /**
     * Samples the current stroke image at the actor's centre, relative to the stroke entity's
     * position. libGDX reads the pixel as RGBA8888, and valueOf("ffffff") has alpha 1. The test
     * passes only on exactly opaque white; any other shade or transparency fails.
     */
    public boolean isOnTrace(LetterTraceTheatreActionEntity actionEntity) {
        int pixel = PixelUtil.getPixel(strokeLevels[strokeIndex].getCurrentTexture(),
                actionEntity.getCenterX() - strokeLevels[strokeIndex].getX(), actionEntity.getCenterY() - strokeLevels[strokeIndex].getY());
        Color color = new Color(pixel);
        if (GdxConfig.DEBUG) {
            Gdx.app.log(TAG, "the color is: " + color);
        }
        return color.equals(Color.valueOf("ffffff"));
    }

    /**
     * Clears only the current attempt and the per-point and end distances. Finished strokes stay
     * in traceDraw.
     */
    public void resetStroke() {
        // Counts as a failed attempt, where finishStroke records success.
        recordResult(false);
        tempTraceDraw.clearPath();
        // 引导音
        playAudio("bubble_2", null, true);

        for (int i = 0; i < nearestDistances.length; i++) {
            nearestDistances[i] = Float.MAX_VALUE;
        }
        nearestEndDistance = Float.MAX_VALUE;
    }

    /**
     * isNearAllPoints runs first and updates nearestDistances on every call. The end checks run
     * only once every point has been passed. The stroke then finishes if the actor is within
     * END_TOLERANCE of the last point, or if isNearEnd sees it moving away from the end sprite,
     * which sits on that same point.
     */
    public boolean isStrokeFinished(LetterTraceTheatreActionEntity actionEntity) {
        return isNearAllPoints(actionEntity) && (actionEntity.getCenterPosition().cpy().sub(strokePoints[strokePoints.length - 1]).len() < END_TOLERANCE || isNearEnd(actionEntity));
    }

    /**
     * Lowers each point's best distance and stops at the first point whose best distance is still
     * over STROKE_TOLERANCE (60). Later points are not measured in that call. Example: with best
     * distances 20, 80 and an unmeasured third, the call returns false at the second point and
     * leaves the third at Float.MAX_VALUE.
     */
    public boolean isNearAllPoints(LetterTraceTheatreActionEntity actionEntity) {
        for (int i = 0; i < nearestDistances.length; i++) {
            float dis = actionEntity.getCenterPosition().cpy().sub(strokePoints[i]).len();
            if (dis < nearestDistances[i]) {
                nearestDistances[i] = dis;
            }
            if (nearestDistances[i] > STROKE_TOLERANCE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true once the distance grows past the smallest one recorded, meaning the actor has
     * passed its closest approach. Otherwise the distance is recorded and false is returned.
     * Example: distances 30, 25 and 28 give false, false, true. The first call after a reset is
     * always false.
     */
    public boolean isNearEnd(LetterTraceTheatreActionEntity actionEntity) {
        float dis = actionEntity.getCenterPosition().cpy().sub(endSprite.getCenterPosition()).len();
        if (dis > nearestEndDistance) {
            return true;
        }
        nearestEndDistance = dis;
        return false;
    }

    @Override
    public void onIdle() {
    }
}

/*
 * Runs a fishing round in which eight fish swim in lanes across the screen and four catches are
 * needed. init builds the fish from spine data, along with the board icons, the boat, the fisher
 * and the fishing line. start plays the instruction, starts the wave and sway loops, and releases
 * the fish one after another. onFishSpooked records a failure, retracts the hook and sends the
 * fish dashing off before it resumes its lap. onFishCaught records a success, lifts the fish,
 * marks a board icon, and either advances round or finishes. Each swimming fish keeps its
 * SwimParams in user data so that a lap can be resumed.
 */
package com.obmebex.lms.course.animal.find.fishing;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.audio.AudioTrack;
import com.obmebex.gdx.effect.motion.WaveEffect;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.locale.Language;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.CourseAssetInfos;
import com.obmebex.lms.course.animal.find.fishing.entity.AnimalFindFishingEntity;
import com.obmebex.lms.course.animal.find.fishing.entity.AnimalFindFishingLine;
import com.obmebex.lms.course.word.WordLookup;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AnimalFindFishingWorld extends BaseEnglishWorld {

    /*
     * constants
     */
    public static final int WAVE_TYPE_BACK = 1;
    public static final int WAVE_TYPE_FRONT = 2;
    public static final int MAX_SPAWN_ATTEMPTS = 100;
    public static final float WAVE_SPEED = 10;
    /**
     * Seconds the hook takes to retract after a spook; the spook sound's play call also receives
     * this value.
     */
    public static final float SPOOK_DELAY = 0.5f;
    public static final float FISH_SPEED_MIN = 0.5f;
    public static final float FISH_SPEED_MAX = 2f;
    /**
     * Seconds between successive fish starts and between repeated swim laps; the board icon's spin
     * and pulse use a third and a sixth of it.
     */
    public static final float HOOK_SPEED = 1.5f;
    public static final float BOAT_SWAY = 0.5f;
    public static final float LINE_DURATION = 20;
    public static final float FISH_DEPTH_MIN = 30;
    public static final float FISH_DEPTH_MAX = 200;
    public static final float BOAT_SCALE = 5;
    public static final float HOOK_SCALE = 1;
    public static final int FISH_COUNT = 8;
    /**
     * Catches needed to finish; it also sets how many board icons there are and how many number
     * voices are loaded.
     */
    public static final int ROUNDS_TO_WIN = 4;

    /*
     * entities
     */
    public AnimalFindFishingEntity[] fishes = new AnimalFindFishingEntity[FISH_COUNT];
    /**
     * Set in init to the fish whose item name equals targetWord; onIdle points its hint at this
     * fish.
     */
    public AnimalFindFishingEntity targetFish;
    public LevelListEntity[] boardIcons = new LevelListEntity[ROUNDS_TO_WIN];

    /*
     * members
     */
    public String targetWord;
    /**
     * Zero-based count of catches so far; it indexes boardIcons and is spoken as round + 1.
     */
    public int round;

    /*
     * sprite
     */
    public LevelListEntity fisher;
    public SpriteEntity boat;

    /*
     * hook
     */
    public Vector2 hookPositionA;
    public Vector2 hookPositionB;
    public Vector2 hookPositionC;
    public float hookLength;

    /**
     * 钓鱼线
     */
    public AnimalFindFishingLine fishingLine;

    public AnimalFindFishingWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();

        // reset
        round = 0;
        // The first game argument is the target word; the item names, the asset list and the
        // instructions all key off it.
        targetWord = englishGame.getArguments()[0];

        // 背景
        findEntity("bg_sky").setY(findEntity("bg_sky").getY() - getOffsetY());

        // 鱼
        fishes = new AnimalFindFishingEntity[FISH_COUNT];
        // At least FISH_COUNT items are required. Each fish's spine path is basePath + "/spine_" +
        // item name + ".json", as the asset lists it.
        List<JadeItemInfo> items = Arrays.asList(item.getItems());
        int i;
        for (i = 0; i < FISH_COUNT; i++) {

            SpineAnimationEntity spine = new SpineAnimationEntity(
                    englishAsset.getSpineData(englishAsset.getBasePath() + "/spine_" + items.get(i).Name + "." + CourseAssetInfos.jsonExtension));

            fishes[i] = new AnimalFindFishingEntity(spine, items.get(i).Name);
            // All fish share z order 2 and start at visibility 1. start switches each one to 0
            // when its swim begins.
            fishes[i].setZOrder(2);
            fishes[i].setVisibility(1);

            addEntity(fishes[i]);

            if (items.get(i).Name.equals(targetWord)) {
                targetFish = fishes[i];
            }
        }
        registerTouchEntities(fishes);

        // icons
        for (i = 0; i < boardIcons.length; i++) {
            boardIcons[i] = (LevelListEntity) findEntity("icon_" + (char) ('a' + i));
        }

        // boat
        boat = (SpriteEntity) findEntity("boat");
        // The boat's origin is at half its width and full height, the same world point that start
        // uses as swayPivot.
        boat.setOrigin(boat.getWidth() / 2, boat.getHeight());
        fisher = (LevelListEntity) findEntity("adam");
        // The fisher's origin is expressed relative to the fisher's own position so that it lands
        // on the boat's pivot, letting boat and fisher swing around one point.
        fisher.setOrigin(boat.getX() - fisher.getX() + boat.getWidth() / 2, boat.getY() - fisher.getY() + boat.getHeight());

        hookPositionA = findEntity("hook_position_a").getPosition();
        hookPositionB = findEntity("hook_position_b").getPosition();
        hookPositionC = findEntity("hook_position_c").getPosition();
        // cpy keeps hookPositionB intact, because libGDX's sub mutates the vector it is called on.
        hookLength = hookPositionB.cpy().sub(hookPositionA).len();

        // The line receives A, B and the offset from A to C; cpy again leaves the stored hook
        // positions unchanged.
        fishingLine = new AnimalFindFishingLine((SpriteEntity) findEntity("line"), hookPositionA, hookPositionB,
                hookPositionC.cpy().sub(hookPositionA));

        enableClickMode();
    }

    @Override
    public void start() {

        // The English locale speaks the looked-up word form after i_a_1. Other locales use the raw
        // target word between i_a_1 and i_a_2.
        if (Language.getLocale().equals(Locale.ENGLISH)) {
            playInstructions(new String[] { "i_a_1", WordLookup.getInstance().lookup(targetWord) });
        } else {
            playInstructions(new String[] { "i_a_1", targetWord, "i_a_2" });
        }

        // 背景动画
        findEntity("bg_water_back").addEffect(new WaveEffect(WAVE_TYPE_BACK, 5).setDuration(5).setRepeatCount(-1));
        findEntity("bg_water_front").addEffect(new WaveEffect(3, 5).setDuration(5).setRepeatCount(-1));
        // The four small waves alternate their first argument between 2 and 0. All of them use 2 *
        // WAVE_SPEED * 10 = 200 as the second argument and last WAVE_SPEED seconds.
        findEntity("wave_a").addEffect(new WaveEffect(2, 2 * WAVE_SPEED * 10).setDuration(WAVE_SPEED).setRepeatCount(-1));
        findEntity("wave_b").addEffect(new WaveEffect(0, 2 * WAVE_SPEED * 10).setDuration(WAVE_SPEED).setRepeatCount(-1));
        findEntity("wave_c").addEffect(new WaveEffect(2, 2 * WAVE_SPEED * 10).setDuration(WAVE_SPEED).setRepeatCount(-1));
        findEntity("wave_d").addEffect(new WaveEffect(0, 2 * WAVE_SPEED * 10).setDuration(WAVE_SPEED).setRepeatCount(-1));

        // 游动动画
        int i;
        for (i = 0; i < FISH_COUNT; i++) {
            // Final copies let the delayed task reach this iteration's fish and index.
            final AnimalFindFishingEntity fish = fishes[i];
            final int index = i;
            fishes[i].setAnimation("swim", true);
            fishes[i].play();

            // 延迟开始游动
            schedule(new Timer.Task() {
                @Override
                public void run() {

                    // Fish i is shown and starts swimming after HOOK_SPEED * i seconds, so the
                    // eight starts fall at 0, 1.5, 3 and so on up to 10.5 s.
                    fish.setVisibility(0);

                    // 开始游动动画
                    Tween tween = createSwimTween(fish, index).repeat(-1, HOOK_SPEED);
                    // In the tween engine, repeat(-1, HOOK_SPEED) loops the lap forever with a 1.5
                    // s pause between laps.
                    tween.start(getTweenManager());
                }

            }, HOOK_SPEED * i);
        }

        // 渔船
        Vector2 swayPivot = new Vector2(boat.getX() + boat.getWidth() / 2, boat.getY() + boat.getHeight());
        // The wrappers expose the line points' angle about swayPivot, and the line tweens below
        // target that angle plus 5.
        RelativeVector2 lineStartSway = new RelativeVector2(fishingLine.lineStart, swayPivot);
        RelativeVector2 lineEndSway = new RelativeVector2(fishingLine.lineEndRotPosition, swayPivot);
        // All four tweens use type 4 and run in parallel for 2 s toward +5. repeatYoyo(-1, 0) then
        // plays the group back and forth endlessly with no pause.
        Timeline timeline = Timeline.createParallel().push(Tween.to(lineStartSway, 4, 2.0f)
                .target(lineStartSway.angle() + 5.0f)).push(
                        Tween.to(lineEndSway, 4, 2.0f).target(lineEndSway.angle() + 5.0f)).push(
                                Tween.to(boat, 4, 2.0f).target(5.0f)).push(
                                        Tween.to(fisher, 4, 2.0f).target(5.0f)).repeatYoyo(-1, 0);
        timeline.start(getTweenManager());

        enableInput();
    }

    /**
     * Even indices enter from the left edge with the skeleton flipped and head right, and odd
     * indices enter from the right and head left. A lap lasts a random 20 to 30 s. It is saved as
     * SwimParams for later resumes and tweens type 1 to just past the opposite edge.
     */
    private Tween createSwimTween(final AnimalFindFishingEntity fish, final int index) {

        // create swim parameters
        float x;
        float direction;
        if (index % 2 == 0) {
            x = 0 - fish.getWidth();
            direction = 1;

            fish.getSkeleton().setFlipX(true);
        } else {
            x = getWidth() + fish.getWidth();
            direction = -1;

            fish.getSkeleton().setFlipX(false);
        }
        // Lanes repeat every four indices: indices 0 to 3 get y values 320, 440, 560 and 680, and
        // indices 4 to 7 reuse them.
        float y = index % 4 * 120 + 320;
        fish.setPosition(x, y);
        float duration = (float) Math.random() * 10.0f + 20.0f;

        // create tween
        fish.setUserData(new SwimParams(x, y, direction, duration));

        float target;
        if (direction > 0) {
            target = getWidth() + fish.getWidth();
        } else {
            target = 0 - fish.getWidth();
        }
        return Tween.to(fish, 1, duration).target(target).ease(Linear.INOUT);
    }

    /**
     * Resumes a lap from param's start point and scales the full-lap duration by the share of the
     * crossing still left to cover.
     */
    private Tween createSwimTweenFromParams(AnimalFindFishingEntity fish, SwimParams param) {
        fish.setUserData(param);
        fish.setPosition(param.startX, param.startY);

        float totalDistance = getWidth() + fish.getWidth();
        float passedDistance;
        float target;
        if (param.direction > 0) {
            passedDistance = fish.getX() + fish.getWidth();
            target = getWidth();
        } else {
            passedDistance = getWidth() - fish.getX();
            target = 0 - fish.getWidth();
        }

        // The clamp keeps the remaining distance from going negative when the fish is already past
        // the far edge.
        if (passedDistance > totalDistance) {
            passedDistance = totalDistance;
        }

        // Example: a width of 1000 and a fish width of 200 give 1200. A rightward fish at x = 400
        // has passed 600, so a 2.5 s dash lasts 1.25 s. The saved original params put a rightward
        // fish back at x = -200 with 0 passed, so the full lap time is used.
        float duration = param.duration / totalDistance * (totalDistance - passedDistance);

        return Tween.to(fish, 1, duration).target(target).ease(Linear.INOUT);
    }

    @Override
    public void finish() {
        englishGame.finish();
    }

    /**
     * Records a failed attempt. fish may be null, and then only the hook retracts.
     */
    public void onFishSpooked(final AnimalFindFishingEntity fish) {
        recordResult(false);

        if (fish != null) {
            // Status 1 marks the fish while it dashes; the resume callback sets it back to 0.
            fish.setStatus(1);
        }

        // reset hook
        disableInput();
        // Input stays off until the line end has tweened back to B over SPOOK_DELAY and the line
        // has been reset.
        Timeline tween = Timeline.createParallel().push(Tween.to(fishingLine.lineEnd, 3, SPOOK_DELAY)
                .target(hookPositionB.x, hookPositionB.y)).start(getTweenManager());
        tween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Only the COMPLETE event resets the line and reopens input.
                if (type == TweenCallback.COMPLETE) {
                    fishingLine.resetLine();

                    enableInput();
                }
            }
        });

        // A fish without user data has not begun swimming, so it gets no dash. For the others, the
        // running swim tween is killed before the dash starts.
        if (fish != null && fish.getUserData() != null) {

            englishAsset.getSound("spook").play(SPOOK_DELAY);

            // stop swim tween
            getTweenManager().killTarget(fish);

            // swim away quickly
            final SwimParams swimParam = (SwimParams) fish.getUserData();
            // The dash starts where the fish is now, keeps its direction and uses a tenth of the
            // lap time, e.g. 25 s becomes 2.5 s before scaling by the distance left.
            final SwimParams spookedSwimParam = new SwimParams(fish.getX(), fish.getY(), swimParam.direction,
                    swimParam.duration / 10);

            Tween spookedSwimTween = createSwimTweenFromParams(fish, spookedSwimParam).start(getTweenManager());

            // continue swim
            spookedSwimTween.setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {

                    // After the dash, the original params restart the lap from its starting edge
                    // and repeat it forever, and status returns to 0.
                    createSwimTweenFromParams(fish, swimParam).repeat(-1, HOOK_SPEED).start(getTweenManager());

                    if (fish != null) {
                        fish.setStatus(0);
                    }
                }
            });
        }
    }

    public void onFishCaught(final AnimalFindFishingEntity fish) {
        recordResult(true);

        englishAsset.getSound("pull").play();

        // play feedback
        String form;
        // The first catch speaks the raw target word; later catches speak its looked-up form.
        if (round == 0) {
            form = targetWord;
        } else {
            form = WordLookup.getInstance().lookup(targetWord);
        }

        // The number clip is round + 1. When the clips end on round 3, 3 + 1 >= 4 sets the fish to
        // visibility 1 and finishes; earlier rounds increment round and reopen input.
        playInstructions(new String[] { String.valueOf(round + 1), form }, new AudioListener() {
            @Override
            public void onComplete(AudioTrack music) {
                // success
                if (round + 1 >= ROUNDS_TO_WIN) {
                    fish.setVisibility(1);
                    finish();
                } else {
                    // go to next round
                    round++;
                    enableInput();
                }
            }
        });

        // lift hook
        getTweenManager().killTarget(fish);
        // The swim tween is killed first so that it does not keep moving the fish during the 2 s
        // lift to C.
        fisher.setLevel(2);
        fishingLine.setStatus(AnimalFindFishingLine.STATUS_PULL);
        Timeline tween = Timeline.createParallel().push(
                Tween.to(fishingLine.lineEnd, 3, 2.0f).target(hookPositionC.x, hookPositionC.y))
                .push(
                        Tween.to(fish, 3, 2.0f).target(hookPositionC.x, hookPositionC.y)).start(getTweenManager());
        // Captured now, before the audio callback increments round, so a round-0 catch marks
        // icon_a.
        final LevelListEntity targetBoardIcon = boardIcons[round];
        tween.setCallback(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {

                // reset line
                englishAsset.getMusic("board").play();
                fisher.setLevel(1);
                fishingLine.resetLine();

                // After the icon's level is raised, the caught fish restarts a lap with a random
                // index, which picks its side and lane afresh.
                targetBoardIcon.setLevel(2);
                // The icon spins in from -360 over HOOK_SPEED / 3 = 0.5 s, while tween type 7 goes
                // to 1.2 and back once, taking 0.25 s each way.
                Timeline.createParallel().push(Tween.from(targetBoardIcon, 4, HOOK_SPEED / 3).target(-360))
                        .push(
                                Tween.to(targetBoardIcon, 7, HOOK_SPEED / 6).target(1.2f).repeatYoyo(1,
                                        0)).start(
                                                getTweenManager());

                // reset fish
                createSwimTween(fish, new Random().nextInt(fishes.length)).repeat(-1, HOOK_SPEED)
                        .start(getTweenManager());
            }
        });
    }

    @Override
    public void onIdle() {
        // The hint shows only while the target fish is at visibility 0, the value it takes once
        // its swim starts.
        if (targetFish.getVisibility() == 0) {
            showClickHint(targetFish.getCenterPosition());
        }
    }

    /**
     * Saved swim state: the start point, a direction of +1 for rightward or -1 for leftward, and
     * the full-lap duration in seconds.
     */
    static class SwimParams {
        float startX;
        float startY;
        float direction;
        float duration;

        public SwimParams(float x, float y, float direction, float duration) {
            this.startX = x;
            this.startY = y;
            this.direction = direction;
            this.duration = duration;
        }
    }
}

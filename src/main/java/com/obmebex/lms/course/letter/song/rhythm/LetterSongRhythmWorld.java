package com.obmebex.lms.course.letter.song.rhythm;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineData;
import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.audio.AudioStartListener;
import com.obmebex.gdx.audio.AudioTrack;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.touch.TouchListener;
import com.obmebex.lms.course.BaseEnglishWorld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LetterSongRhythmWorld extends BaseEnglishWorld {

    /* icon constants */
    public static final int ICON_SIZE = 30;
    public static final int LAYER_ICON = 50;
    public static final float ICON_SCALE_HALF = 0.5f;
    public static final float ICON_SCALE_SMALL = 0.3f;
    public static final int BEAT_COUNT = 3;
    /* drop icon constants */
    public static final float DROP_DISTANCE = 300;

    /* song offset time */
    private static final HashMap<String, Float> songOffsets = new HashMap<String, Float>() {
        {
            put("abc", 0f);
            put("bingo", 0f);
            put("black_sheep", 0f);
            put("hickory", 0f);
            put("if_you_are_happy", 0f);
            put("jingle_bells", 0f);
            put("little_lamb", 0f);
            put("london_bridge", 0f);
            put("merry_christmas", 0f);
            put("old_macdonald", 0f);
            put("muffin_man", 0f);
            put("row_your_boat", 0f);
            put("spider", 0f);
            put("the_wheels", 0f);
            put("twinkle", 0f);
        }
    };

    /* animation of the main character */
    public SpineAnimationEntity animationEntity;

    /* the left and right buttons */
    public SpineAnimationEntity leftButton;
    public SpineAnimationEntity rightButton;

    /* falling icons */
    public List<SpineAnimationEntity> icons;

    public Vector2 leftIconInitialPosition;

    /* icons will be dropped in vertical direction */
    public Vector2 rightIconInitialPosition;

    public SpineData leftIconAnimation;
    public SpineData rightIconAnimation;

    /* set up the name of the current song */
    public String songName;
    public float songStartTime;
    public float songOffset;
    public float dropDuration;
    public List<JadeItemInfo> songItems;

    /* game audios */
    private AudioFile song;

    public LetterSongRhythmWorld(JadeAsset data) {
        super(data);
    }

    @Override
    public void init() {
        super.init();

        // The first game argument must hold the song name. It picks the offset, the character
        // animation and the "title_<name>" audio.
        songName = englishGame.getArguments()[0];
        songStartTime = 0;
        songItems = null;

        if (songOffsets.containsKey(englishGame.getArguments()[0])) {
            songOffset = songOffsets.get(englishGame.getArguments()[0]);
        }

        // 开启双指
        getTouchHandler().setMultiTouchEnabled(true);

        // touch listener used for both buttons
        TouchListener touchListener = new TouchListener() {

            @Override
            public void onTouch(Entity entity, int type, float screenX, float screenY) {
                // Only touches of type 1 (down) are handled; all other touches are ignored.
                if (type == 1) {
                    stopIdleTimer();
                    final SpineAnimationEntity button = (SpineAnimationEntity) entity;
                    SpineAnimationEntity targetIcon = null;
                    // The first visible icon overlapping the button wins. Icons already hit are
                    // hidden and skipped, and the list is in spawn order.
                    for (int i = 0; i < icons.size(); i++) {
                        if (icons.get(i).getVisibility() == 0 && icons.get(i).overlaps(entity)) {
                            targetIcon = icons.get(i);
                            break;
                        }
                    }

                    // touched entity is inside target icon and target icon exists
                    // hide the icon and set hit result accordingly
                    if (targetIcon != null) {
                        // Hiding the icon marks it as hit. The removal task in spawnIcon counts
                        // any icon still visible as a miss.
                        targetIcon.setVisibility(1);
                        // The hit is "perfect" only when the button's x/y point lies inside the
                        // icon.
                        if (targetIcon.contains(entity.getX(), entity.getY())) {
                            // icon hit perfectly
                            targetIcon.setAnimation("perfect", false);
                        } else {
                            // icon hit successfully but miss its center
                            targetIcon.setAnimation("good", false);
                        }

                        targetIcon.stopTweens();
                        targetIcon.setScale(1.1f);
                        targetIcon.play();
                    }

                    // play sound and scale animation when clicked
                    playSound("bubble_1");
                    button.setAnimation("click", false);
                    button.play();
                    // Tweens are stopped and the scale is reset so that rapid taps restart the
                    // 0.15 s pulse to 1.1 and back instead of stacking.
                    button.stopTweens();
                    button.setScale(1.0f);
                    Tween.to(button, 7, 0.150f).target(1.1f).repeatYoyo(1, 0).start(getTweenManager());
                    // return to the normal animation after finish
                    button.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onComplete(AnimationEntity entity) {
                            button.setAnimation("normal", false);
                        }
                    });
                }
            }
        };

        /* touch listeners of buttons */
        leftButton = (SpineAnimationEntity) findEntity("left_button");
        leftButton.setAnimation("normal", false);
        leftButton.addTouchListener(touchListener);
        rightButton = (SpineAnimationEntity) findEntity("right_button");
        rightButton.setAnimation("normal", false);
        rightButton.addTouchListener(touchListener);

        /* initialize the animation of the main character */
        animationEntity = (SpineAnimationEntity) findEntity("animation");
        // These songs share the generic "animation" clip. Every other song needs a clip named
        // after itself.
        if (songName.equals("abc") || songName.equals("bingo") || songName.equals("london_bridge")
                || songName.equals("spider") || songName.equals("twinkle")) {
            animationEntity.setAnimation("animation", false);
        } else {
            animationEntity.setAnimation(songName, false);
        }

        /* loads the animations of the drop icons */
        leftIconAnimation = englishAsset.getSpineData("left_icon");
        rightIconAnimation = englishAsset.getSpineData("right_icon");
        leftIconInitialPosition = findEntity("left_icon_initial").getPosition();
        rightIconInitialPosition = findEntity("right_icon_initial").getPosition();
        // Fall time equals the distance divided by DROP_DISTANCE (units per second), plus the
        // offset. For example, a button at y 500 and an icon start at y 200 give 300 / 300 = 1 s.
        dropDuration = (leftButton.getY() - leftIconInitialPosition.y) / DROP_DISTANCE + songOffset;
        icons = new ArrayList<SpineAnimationEntity>();

        /* audios */
        song = getAudio("song");
    }

    @Override
    public void start() {
        // 播放歌名
        AudioFile titleVoice = getAudio("title" + "_" + songName);

        // If the title audio is missing, the NullPointerException leads straight to starting the
        // song. An NPE thrown inside play also lands here.
        try {
            titleVoice.setListener(new AudioListener() {
                @Override
                public void onComplete(AudioTrack audio) {
                    // 开始播放歌曲
                    startSong();
                }
            });
            titleVoice.play();
        } catch (NullPointerException e) {
            // 有一些歌会缺少歌名的配音，直接开始播放歌曲
            startSong();
        }
    }

    @Override
    public void finish() {
        stopAll();
        englishGame.finish();
    }

    @Override
    public void onIdle() {
        // show a hint at the left button when idle
        showClickHint(leftButton.getCenterPosition());
    }

    /**
     * play song and create the timer that spawns song icons
     */
    private void startSong() {
        song = getAudio("song");
        // Icons are scheduled only once playback really starts, so their timings follow the actual
        // audio position.
        song.addStartListener(new AudioStartListener() {
            @Override
            public void onStart(AudioTrack audio) {
                spawnScheduledIcons();
            }
        });
        song.setListener(new AudioListener() {

            @Override
            public void onComplete(AudioTrack audio) {
                finish();
            }

            @Override
            public void onStop(AudioTrack audio) {

            }
        });
        song.play();
    }

    /**
     * spawn actions to the stage according to pre-scheduled timings
     */
    private void spawnScheduledIcons() {
        // start the main character animation
        animationEntity.play();
        // record when the song started
        float songPosition = song.getPosition();
        // This is the elapsed time at which song position 0 would fall. For example, elapsed 12.0
        // with position 0.2 gives 11.8.
        songStartTime = getElapsedTime() - songPosition;
        // Recomputed here without songOffset, because the offset is added to each action time
        // below.
        dropDuration = (leftButton.getY() - leftIconInitialPosition.y) / DROP_DISTANCE;
        songItems = new ArrayList<JadeItemInfo>(item.getAllItemInfos());
        for (int i = 0; i < songItems.size(); i++) {
            final JadeItemInfo row = songItems.get(i);
            // Rows with an empty first attribute are skipped. Any other value must parse as a
            // float in seconds, or parseFloat throws.
            if (!row.Attributes[0].equals("")) {
                final float actionTime = Float.parseFloat(row.Attributes[0]);
                // The icon is spawned this many seconds from now so that it reaches the buttons at
                // its action time. For example, offset 0, action 5.0, position 0.2 and fall 1.0
                // give 3.8.
                final float startDropTime = songOffset + actionTime - songPosition - dropDuration;
                if (GdxConfig.DEBUG) {
                    Gdx.app.log("Song", "action time:" + (songOffset + actionTime) + ", start drop time:"
                            + startDropTime);
                }
                // 按时间开始掉落小方块
                schedule(new Runnable() {
                    @Override
                    public void run() {

                        // the icon is spawned now and reaches the buttons at the action time
                        if (row.Attributes[1].contains("L")) {
                            final SpineAnimationEntity icon = new SpineAnimationEntity(leftIconAnimation);
                            icon.setZOrder(LAYER_ICON);
                            icon.setScale(0.8f);
                            spawnIcon(icon, leftIconInitialPosition, row);
                        }
                        if (row.Attributes[1].contains("R")) {
                            final SpineAnimationEntity icon = new SpineAnimationEntity(rightIconAnimation);
                            icon.setZOrder(LAYER_ICON);
                            icon.setScale(0.8f);
                            spawnIcon(icon, rightIconInitialPosition, row);
                        }
                    }
                }, startDropTime);
            }
        }

        // nextRound runs once, after every icon has been scheduled.
        nextRound();
    }

    /**
     * spawn an icon and move it in vertical direction
     *
     * @param icon
     *            which will be spawned
     * @param initialPosition
     *            its initial position
     * @param row
     *            the song item the icon belongs to
     */
    private void spawnIcon(final SpineAnimationEntity icon, Vector2 initialPosition, final JadeItemInfo row) {

        icon.setAnimation("normal", false);

        // add the icon to the scene and the icon list
        icon.setPosition(initialPosition);
        addEntity(icon);
        icons.add(icon);
        // this tween moves the icon down to the buttons
        Tween.to(icon, 2, dropDuration).target(leftButton.getY()).ease(Linear.INOUT).start(getTweenManager())
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        Gdx.app.log("Song", "reached target, time since song start:" + (getElapsedTime() - songStartTime)
                                + ", song position:" + song.getPosition());
                        // then keep moving it past the buttons
                        float dropTime = (getTargetY() - icon.getY() + icon.getHeight()) / DROP_DISTANCE;
                        Tween.to(icon, 2, dropTime)
                                .target(getTargetY() + icon.getHeight())
                                .ease(Linear.INOUT)
                                .start(getTweenManager());
                    }
                });
        // remove the icon afterwards, an icon still visible was missed
        float totalTime = (getTargetY() - icon.getY() + icon.getHeight()) / DROP_DISTANCE;
        schedule(new Runnable() {
            @Override
            public void run() {
                if (icon.getVisibility() == 0) {
                    recordResult(false);
                } else {
                    recordResult(true);
                }
                removeEntity(icon);
                // Removing the icon from the list keeps later hit searches limited to icons still
                // on screen.
                icons.remove(icon);
            }
        }, totalTime);
    }

    /** The y the icons leave the screen at: its bottom edge. */
    private float getTargetY() {
        return getScreenHeight();
    }

}

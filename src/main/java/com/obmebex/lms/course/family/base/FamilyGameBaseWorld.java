/*
 * Runs the shared opening and ending of a two-player family game. init looks up or builds the
 * intro sprites, start buttons, effects and prompts, and start then plays the music and a chain of
 * prompt → prompt → one-second task; that task, or the skip button, removes the intro sprites and
 * binds the start buttons. Tapping anywhere during a prompt stops it, which moves the chain on.
 * Once both start buttons are tapped, the counting effect ends by setting gameActive and calling
 * onIntroFinished for the subclass. Later the subclass calls showWinner, and when the fireworks
 * complete, finish ends the game.
 */
package com.obmebex.lms.course.family.base;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.audio.AudioManager;
import com.obmebex.gdx.audio.AudioTrack;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.schedule.ScheduledTask;
import com.obmebex.gdx.touch.TouchManager;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.family.base.entity.DimEntity;

/**
 * Two-player start screen. The parent's controls sit rotated on the left and the child's on the
 * right. After both press start, a counting effect plays and onIntroFinished() hands over to the
 * game. showWinner() shows the winner and then releases the world.
 */
public class FamilyGameBaseWorld extends BaseEnglishWorld {
    public static final String ROLE_PARENT = "parent";
    public static final String ROLE_CHILD = "child";

    /**
     * Z-order given to every intro and ending entity; the fireworks use one less than this.
     */
    private static final int DEPTH_TOP = 1000;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PARENT_DONE = 1;
    private static final int STATE_BOTH_DONE = 2;

    private static final float IDLE_TIMEOUT_SECONDS = 30f;

    private SpriteEntity maskParent;
    private LevelListEntity parentStartButton;
    private LevelListEntity childStartButton;
    private SpineAnimationEntity leftEffect;
    private SpineAnimationEntity rightEffect;

    private AudioFile preparePrompt;
    private AudioFile readyPrompt;
    private AudioFile startPrompt;
    private AudioFile bgm;

    /**
     * Each flag is set once by its own start button, which is then made untouchable. The counting
     * effect starts only when both flags are true.
     */
    private boolean parentChosen;
    private boolean childChosen;

    /**
     * Seconds counted only while gameActive is true. It stays at the 0 set in init until the intro
     * ends.
     */
    private float idleTimer;
    /**
     * Holds the one-second task scheduled after the ready prompt, so the skip button can cancel
     * it.
     */
    private ScheduledTask autoStartTask;

    protected ButtonEntity topBackButton;
    protected ButtonEntity bottomBackButton;

    /**
     * Turned on when the right counting effect completes and off again by showWinner. It gates the
     * idle prompt in update.
     */
    protected boolean gameActive;

    private DimEntity dimOverlay;
    private SpriteEntity skipButton;

    private SpriteEntity rotateHint;
    private SpriteEntity parentSprite;
    private SpriteEntity childSprite;
    private SpriteEntity maskChild;

    public FamilyGameBaseWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();

        // Both players touch the screen at once, so multi-touch must be on for their start buttons
        // to work at the same time.
        TouchManager.getInstance().setMultiTouchEnabled(true);
        TouchManager.getInstance().setEnabled(true);

        gameActive = false;
        idleTimer = 0f;
        parentChosen = false;
        childChosen = false;

        // loadPrompts runs after initSkipButton, but the skip listener reads the prompts only when
        // it is tapped, after init has finished.
        initBgm();
        initSkipButton();
        loadPrompts();
        initEffects();
        initStartButtons();
        initSprites();
    }

    @Override
    public void start() {
        super.start();

        // This relies on every entity and prompt created in init. Music and the intro start
        // here, as tracks of this world, so that they stop when it is left.
        playAudio(bgm);

        startIntro();
    }

    @Override
    public void finish() {
        super.finish();

        // This is reached from the fireworks completion in showWinner as well as from the
        // framework.
        englishGame.finish();
    }

    @Override
    public synchronized void update(float delta) {
        super.update(delta);

        // 游戏进行中，若一段时间没有语音在播放，则播放提示语音
        if (gameActive) {
            idleTimer += delta;
            // The test is strictly greater, so at 60 frames per second the check fires on the
            // 1801st frame (about 30.02 s). The timer is reset whether or not a clip plays, so the
            // next check comes a full 30 s later.
            if (idleTimer > IDLE_TIMEOUT_SECONDS) {
                idleTimer = 0f;
                if (!AudioManager.getInstance().isPlaying()) {
                    // Picks one of two clips at random.
                    String suffix = GdxUtil.randomBoolean() ? "keep.a" : "keep.b";
                    playAudio(englishAsset.loadMusic("english/family/base/family.base." + suffix + ".mp3"));
                }
            }
        }
    }

    @Override
    public void onIdle() {

    }

    private void initBgm() {
        bgm = englishAsset.getMusic("bgm");
        // The music is looped here and started in start, so it keeps playing for the whole game.
        bgm.setLooping(true);
        bgm.setVolume(0.9f);
    }

    private void initSkipButton() {
        skipButton = (SpriteEntity) findEntity("skip");
        skipButton.setZOrder(100000);
        // The skip path leads to the same end as the normal intro chain (hideIntroSprites and then
        // bindStartButtons), but it does so at once.
        skipButton.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                // The listeners are cleared before the stops. Otherwise the onStop handlers from
                // startIntro would call onComplete and start the next prompt or the auto-start
                // task.
                preparePrompt.setListener(null);
                readyPrompt.setListener(null);
                startPrompt.setListener(null);

                preparePrompt.stop();
                readyPrompt.stop();
                startPrompt.stop();

                // The task exists only if the ready prompt has already completed. Cancelling it
                // keeps the buttons from being bound a second time after this tap.
                if (autoStartTask != null && autoStartTask.isScheduled()) {
                    autoStartTask.cancel();
                }

                hideIntroSprites();
                bindStartButtons();
            }
        });
        addEntity(skipButton);
    }

    private void loadPrompts() {
        String prefix = "english/family/base/family.base.";
        preparePrompt = englishAsset.loadMusic(prefix + "prepare.mp3");
        readyPrompt = englishAsset.loadMusic(prefix + "ready.mp3");
        startPrompt = englishAsset.loadMusic(prefix + "start.mp3");
    }

    private void initSprites() {
        // Both masks start transparent, and startIntro blinks them in and out.
        maskParent = (SpriteEntity) findEntity("mask_parent");
        maskParent.setZOrder(DEPTH_TOP);
        maskParent.setAlpha(0f);

        maskChild = (SpriteEntity) findEntity("mask_child");
        maskChild.setZOrder(DEPTH_TOP);
        maskChild.setAlpha(0f);

        rotateHint = (SpriteEntity) findEntity("rotate_hint");
        rotateHint.setZOrder(DEPTH_TOP);
        rotateHint.setVisibility(1);

        parentSprite = (SpriteEntity) findEntity(ROLE_PARENT);
        parentSprite.setZOrder(DEPTH_TOP);
        parentSprite.setVisibility(1);

        childSprite = (SpriteEntity) findEntity(ROLE_CHILD);
        childSprite.setZOrder(DEPTH_TOP);
        childSprite.setVisibility(1);
    }

    private void initStartButtons() {
        // Both buttons share this texture array: the first region is shown before a tap (level 1)
        // and the second after one (level 2).
        TextureRegion[] buttons = {
                englishAsset.getTextureRegion("start_button_1"),
                englishAsset.getTextureRegion("start_button_2"),
        };

        parentStartButton = new LevelListEntity(0, 0, buttons);
        parentStartButton.setZOrder(DEPTH_TOP);
        // The parent's button is turned 180 degrees and placed 200 px from the left edge, so it
        // faces the player on that side. The child's button is placed 200 px from the right edge
        // and is not turned.
        parentStartButton.setRotation(180);
        parentStartButton.setVisibility(1);
        parentStartButton.setCenterPosition(200, getHeight() / 2);
        parentStartButton.setLevel(1);
        addEntity(parentStartButton);
        // With 10000 yoyo repeats the pulse runs for the whole wait. It is killed in the click
        // handler before the press animation starts.
        Tween.to(parentStartButton, 7, 1f)
                .target(1.1f)
                .repeatYoyo(10000, 0f)
                .start(getTweenManager());

        childStartButton = new LevelListEntity(0, 0, buttons);
        childStartButton.setZOrder(DEPTH_TOP);
        childStartButton.setRotation(0);
        childStartButton.setVisibility(1);
        childStartButton.setCenterPosition(getWidth() - 200, getHeight() / 2);
        childStartButton.setLevel(1);
        addEntity(childStartButton);
        Tween.to(childStartButton, 7, 1f)
                .target(1.1f)
                .repeatYoyo(10000, 0f)
                .start(getTweenManager());
    }

    private void initEffects() {
        // The half-transparent overlay covers the full screen until the right counting effect
        // completes.
        dimOverlay = new DimEntity();
        dimOverlay.setPosition(0, 0);
        dimOverlay.setWidth(getWidth());
        dimOverlay.setHeight(getHeight());
        dimOverlay.setZOrder(DEPTH_TOP);
        dimOverlay.setAlpha(0.5f);
        addEntity(dimOverlay);

        // The two effects share the same spine data. They sit at a quarter and at three quarters
        // of the width and are turned +90 and −90 degrees, one toward each player.
        leftEffect = new SpineAnimationEntity(englishAsset.getSpineData("start"));
        leftEffect.setScale(0.5f);
        leftEffect.setPosition(0.25f * getWidth(), getHeight() / 2);
        leftEffect.setRotation(90);
        leftEffect.setZOrder(DEPTH_TOP);
        addEntity(leftEffect);

        rightEffect = new SpineAnimationEntity(englishAsset.getSpineData("start"));
        rightEffect.setScale(0.5f);
        rightEffect.setPosition(0.75f * getWidth(), getHeight() / 2);
        rightEffect.setRotation(-90);
        rightEffect.setZOrder(DEPTH_TOP);
        addEntity((Entity) rightEffect);
    }

    private void startIntro() {
        // The tag records which prompt is playing (1 for prepare, 2 for ready), so the full-screen
        // tap handler knows which one to stop.
        rotateHint.setTag(1);
        playAudio(preparePrompt, new AudioListener() {
            @Override
            public void onComplete(AudioTrack track) {
                // The listener is cleared first so that this track cannot run the chain step a
                // second time.
                track.setListener(null);

                rotateHint.setTag(2);
                playAudio(readyPrompt, new AudioListener() {
                    @Override
                    public void onComplete(AudioTrack track) {
                        track.setListener(null);
                        // Both prompts have finished, so after one more second the intro sprites
                        // are removed and the start buttons appear. This runs the same steps as
                        // the skip button.
                        autoStartTask = schedule(new Runnable() {
                            @Override
                            public void run() {
                                hideIntroSprites();
                                bindStartButtons();
                            }
                        }, 1.0f);
                    }

                    @Override
                    public void onStop(AudioTrack track) {
                        // A tap that stops the prompt skips to the next step; leaving the game does not.
                        if (isRunning()) {
                            onComplete(track);
                        }
                    }
                });
            }

            @Override
            public void onStop(AudioTrack track) {
                // Stopping the prompt in the tap handler lands here and moves on to the ready
                // prompt. isRunning keeps the chain from moving on while the world is being left.
                if (isRunning()) {
                    onComplete(track);
                }
            }
        });

        rotateHint.setVisibility(0);
        // The touch bounds cover the whole screen, so a tap anywhere counts as a request to skip
        // the current prompt.
        rotateHint.setTouchBounds(new Rectangle(0, 0, getWidth(), getHeight()));
        rotateHint.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                // A tap while neither prompt is playing, such as during the one-second wait, does
                // nothing.
                if (rotateHint.getTag() == 1 && preparePrompt.isPlaying()) {
                    preparePrompt.stop();
                } else if (rotateHint.getTag() == 2 && readyPrompt.isPlaying()) {
                    readyPrompt.stop();
                }
            }
        });
        Tween.to(rotateHint, 4, 2f)
                .target(90)
                .repeat(10000, 0f)
                .start(getTweenManager());

        Tween.set(parentSprite, 6)
                .target(0f)
                .start(getTweenManager());
        // The parent figure enters at once. The child's tweens below use a one-second delay, so
        // the two figures arrive one after the other.
        Tween.from(parentSprite, 1, 1f)
                .target(-100f)
                .start(getTweenManager());
        // The mask fades in and out twice, each fade 0.25 s, which is one second in all. It starts
        // at 0.5 s for the parent and at 1.5 s for the child, each half a second after its figure
        // starts moving.
        Timeline.createSequence()
                .push(Tween.to(maskParent, 8, 0.25f).target(1f))
                .push(Tween.to(maskParent, 8, 0.25f).target(0f))
                .push(Tween.to(maskParent, 8, 0.25f).target(1f))
                .push(Tween.to(maskParent, 8, 0.25f).target(0f))
                .delay(0.5f)
                .start(getTweenManager());

        Tween.set(childSprite, 6)
                .target(0f)
                .delay(1f)
                .start(getTweenManager());
        Tween.from(childSprite, 1, 1f)
                .delay(1f)
                .target(getWidth() + 100f)
                .start(getTweenManager());
        Timeline.createSequence()
                .push(Tween.to(maskChild, 8, 0.25f).target(1f))
                .push(Tween.to(maskChild, 8, 0.25f).target(0f))
                .push(Tween.to(maskChild, 8, 0.25f).target(1f))
                .push(Tween.to(maskChild, 8, 0.25f).target(0f))
                .delay(1.5f)
                .start(getTweenManager());
    }

    private void bindStartButtons() {
        parentStartButton.setVisibility(0);
        // The listeners are added here and not in initStartButtons, so taps before the intro ends
        // have no effect.
        parentStartButton.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_ui");
                // The button is made untouchable so that a second tap on the same button cannot
                // call onRoleChosen again.
                parentStartButton.setTouchable(false);
                parentStartButton.setLevel(2);
                if (getTweenManager().containsTarget(parentStartButton)) {
                    getTweenManager().killTarget(parentStartButton);
                }

                Timeline.createSequence()
                        .push(Tween.to(parentStartButton, 7, 0.1f).target(0.8f))
                        .push(Tween.to(parentStartButton, 7, 0.1f).target(1f))
                        .start(getTweenManager());

                onRoleChosen(ROLE_PARENT);
            }
        });

        childStartButton.setVisibility(0);
        childStartButton.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_ui");
                childStartButton.setTouchable(false);
                childStartButton.setLevel(2);
                if (getTweenManager().containsTarget(childStartButton)) {
                    getTweenManager().killTarget(childStartButton);
                }

                Timeline.createSequence()
                        .push(Tween.to(childStartButton, 7, 0.1f).target(0.8f))
                        .push(Tween.to(childStartButton, 7, 0.1f).target(1f))
                        .start(getTweenManager());

                onRoleChosen(ROLE_CHILD);
            }
        });

        // startPrompt plays until both players have tapped; onRoleChosen stops it then.
        playAudio(startPrompt);
    }

    private void onRoleChosen(String character) {
        // Any value other than ROLE_PARENT counts as the child. Example: the parent taps first,
        // which gives parentChosen=true and childChosen=false, so nothing more happens. The
        // child's tap then makes both true, startPrompt stops, and 0.5 s later both buttons are
        // removed and the counting starts.
        if (character.equals(ROLE_PARENT)) {
            parentChosen = true;
        } else {
            childChosen = true;
        }

        if (parentChosen && childChosen) {
            startPrompt.stop();
            // The 0.5 s delay lets the 0.2 s press animation on the second button finish before
            // the buttons are removed.
            schedule(new Runnable() {
                @Override
                public void run() {
                    removeEntity(parentStartButton);
                    removeEntity(childStartButton);
                    playCountingEffect();
                }
            }, 0.5f);
        }
    }

    private void playCountingEffect() {
        playSound("counting");
        leftEffect.setAnimation("effect");
        // The left effect only removes itself when it completes. The right effect's listener is
        // the one that ends the intro.
        leftEffect.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity animationEntity) {
                removeEntity(leftEffect);
            }
        });
        leftEffect.play();

        rightEffect.setAnimation("effect");
        rightEffect.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity animationEntity) {
                removeEntity(rightEffect);
                // The overlay is removed and gameActive set before onIntroFinished runs, so the
                // subclass starts with a clear screen and the idle timer already running.
                removeEntity(dimOverlay);
                gameActive = true;
                onIntroFinished();
            }
        });
        rightEffect.play();
    }

    private void hideIntroSprites() {
        // Removes every intro-only entity. Both intro paths call this: the auto-start task and the
        // skip button.
        removeEntity(skipButton);
        removeEntity(rotateHint);
        removeEntity(parentSprite);
        removeEntity(childSprite);
        removeEntity(maskParent);
        removeEntity(maskChild);
    }

    /**
     * The winner is fixed: neither side's taps count any more.
     */
    protected void endGame() {
        disableInput();
    }

    protected void showWinner(String character) {
        // Turning gameActive off stops the idle prompts from playing over the ending.
        gameActive = false;

        SpineAnimationEntity winner = new SpineAnimationEntity(englishAsset.getSpineData("winner"));
        winner.setMix(0.5f);
        winner.setScale(0.5f);
        winner.setZOrder(DEPTH_TOP);
        addEntity((Entity) winner);

        SpineAnimationEntity fireworks = new SpineAnimationEntity(englishAsset.getSpineData("fireworks"));
        fireworks.setScale(0.5f);
        fireworks.setZOrder(DEPTH_TOP - 1);
        addEntity((Entity) fireworks);

        // The winner uses the same side and angle as that player's counting effect: a quarter of
        // the width at +90 degrees for the parent, three quarters at −90 degrees otherwise.
        if (character.equals(ROLE_PARENT)) {
            winner.setPosition(getWidth() * 0.25f, getHeight() / 2);
            winner.setRotation(90);
            fireworks.setPosition(getWidth() * 0.25f, getHeight() / 2);
            fireworks.setRotation(90);
        } else {
            winner.setPosition(getWidth() * 0.75f, getHeight() / 2);
            winner.setRotation(-90);
            fireworks.setPosition(getWidth() * 0.75f, getHeight() / 2);
            fireworks.setRotation(-90);
        }

        winner.setAnimation("effect");
        winner.setTimeScale(1.0f);
        winner.play();

        fireworks.setAnimation("effect");
        // Only the fireworks carry a listener. Their completion calls finish, which also ends the
        // game, so the winner animation has no completion handler.
        fireworks.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity animationEntity) {
                finish();
            }
        });
        fireworks.play();

        playSound("achievement");
    }

    protected void onIntroFinished() {

    }

    /**
     * 添加返回按钮
     */
    @Override
    protected void createBackButtons() {
        // Any old pair is taken off the UI layer first, so repeated calls do not stack extra
        // buttons.
        if (topBackButton != null) {
            getUiLayer().remove(topBackButton);
            topBackButton = null;
        }
        if (bottomBackButton != null) {
            getUiLayer().remove(bottomBackButton);
            bottomBackButton = null;
        }
        if (topBackButton == null) {
            topBackButton = createBackButton();
            // Both buttons are centred across the width, one a button height from one edge turned
            // +90 degrees and the other a button height from the opposite edge turned −90 degrees,
            // so each player has one facing them.
            topBackButton.setCenterPosition(getWidth() / 2, topBackButton.getHeight());
            topBackButton.setRotation(90);
        }

        if (bottomBackButton == null) {
            bottomBackButton = createBackButton();
            bottomBackButton.setCenterPosition(getWidth() / 2, getHeight() - bottomBackButton.getHeight());
            bottomBackButton.setRotation(-90);
        }
    }

    private ButtonEntity createBackButton() {
        ButtonEntity btnBack = null;
        TextureRegion[] buttonTextureRegions;
        // The alternate set is used if the game asks for it and this world supports it, or if this
        // world forces it.
        if ((englishGame.isAlternateUi() && supportsAlternateUi()) || forceAlternateUi()) {
            buttonTextureRegions = englishAsset.getAnimation(englishAsset.alternatePath + "/static.txt", "back").getKeyFrames();
        } else {
            buttonTextureRegions = englishAsset.getAnimation(englishAsset.defaultPath + "/static.txt", "back").getKeyFrames();
        }
        // One frame gives a single-texture button and two frames give a two-texture button. Any
        // other count leaves btnBack null, and null is returned.
        if (buttonTextureRegions.length == 1) {
            btnBack = new ButtonEntity(buttonTextureRegions[0]);
        } else if (buttonTextureRegions.length == 2) {
            btnBack = new ButtonEntity(buttonTextureRegions[0], buttonTextureRegions[1]);
        }
        if (btnBack != null) {
            btnBack.setName("back");
            getUiLayer().add(btnBack);
            // On iOS the button is placed at y 15 instead of 10.
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                btnBack.setPosition(10, 15);
            } else {
                btnBack.setPosition(10, 10);
            }
            btnBack.setTouchPadding(30);
            btnBack.setClickEffect(0.85f, 0.2f);
            btnBack.addTouchListener(new ClickListener() {
                @Override
                public void onClick(Entity entity) {
                    playSound("click_1");
                    // The 0.2 s before goBack matches the 0.2 passed to setClickEffect, so the
                    // sound and the press effect can play before the world is left.
                    schedule(new Runnable() {
                        @Override
                        public void run() {
                            GameManager.getInstance().goBack();
                        }
                    }, 0.2f);
                }
            });
        }
        return btnBack;
    }
}

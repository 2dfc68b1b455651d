/*
 * Base world for English course games: it tracks idle time to trigger hints, shows a finger hint
 * animation for clicks and drags, plays instruction audio, and adds up correct and incorrect
 * weights that the game turns into a score. hintEntity exists only after init, and cloudEntity
 * only after start, so the hint methods and the transition and resize code depend on that order.
 * update adds frame time to idleElapsed and calls the subclass's onIdle when both the last input
 * and the previous hint are old enough. finishAfter stops idle detection and input, then finishes
 * the game after a delay.
 */
package com.obmebex.lms.course;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.audio.AudioGroup;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.audio.AudioSequence;
import com.obmebex.gdx.audio.AudioTrack;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.rad.RadWorld;
import com.obmebex.lib.gdx.core.ui.moreapps.UiMoreappsGame;
import com.obmebex.lms.course.handler.CourseInputHandler;
import com.obmebex.lms.course.handler.CourseWorldHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEnglishWorld extends RadWorld {

    static final String TAG = "BaseWorld";

    /**
     * 默认空闲等待时间
     */
    public static final float DEFAULT_IDLE_THRESHOLD = 5;

    /**
     * 默认提示等待时间
     */
    public static final float DEFAULT_HINT_THRESHOLD = 5;

    /**
     * 拖动动画速度
     */
    public static final float DRAG_SPEED = 800;

    /**
     * 拖动动画最小时间
     */
    public static final float MIN_DRAG_DURATION = 0.5f;

    /**
     * 最短提示时间
     */
    public static final float MIN_HINT_DURATION = 0.5f;

    /**
     * 默认权重
     */
    public static final float DEFAULT_WEIGHT = 1f;

    // 手指操作动画
    public SpineAnimationEntity hintEntity;

    // 云动画
    public SpineAnimationEntity cloudEntity;

    /**
     * Both references are cast from the asset in the constructor and used by the helper methods
     * below.
     */
    protected BaseEnglishGame<?, ?> englishGame;

    protected BaseEnglishAsset englishAsset;

    /**
     * 最近一次触发空闲提示的时间
     */
    public Long lastHintTime;

    /**
     * 是否进行空闲检测
     */
    public boolean timerRunning;

    /**
     * 已消耗的空闲时间
     */
    public float idleElapsed;

    /**
     * 空闲等待时间
     */
    public float idleThreshold = DEFAULT_IDLE_THRESHOLD;

    /**
     * 提示等待时间
     */
    public float hintThreshold = DEFAULT_HINT_THRESHOLD;

    /**
     * 游戏正确权重
     *
     */
    public float correctWeight;

    /**
     * 游戏错误权重
     *
     */
    public float incorrectWeight;

    /**
     * The asset must be a BaseEnglishAsset whose game is a BaseEnglishGame; otherwise the casts
     * throw ClassCastException.
     */
    public BaseEnglishWorld(JadeAsset asset) {
        super(asset, GdxConfig.width, GdxConfig.height);

        this.englishAsset = (BaseEnglishAsset) asset;
        this.englishGame = (BaseEnglishGame<?, ?>) asset.getGame();
    }

    @Override
    public void init() {
        addHandler(CourseInputHandler.getInstance());
        setClickSound("click_1");
        prepare();
        addHandler(CourseWorldHandler.getInstance());

        // Weights are zeroed on every init, so a restarted world scores from zero instead of
        // adding to the previous run.
        correctWeight = 0;
        incorrectWeight = 0;

        super.init();

        CourseWorldHandler.getInstance().attach(this);

        // The hint animation starts in the same visibility state that hideHint sets; the show
        // methods switch it.
        hintEntity = new SpineAnimationEntity(englishAsset.getSpineData(englishAsset.spinePath + "/hint.skel"));
        hintEntity.setAlpha(0.75f);
        hintEntity.setVisibility(1);
        getEntityLayer().add(hintEntity);

        // Idle detection begins here; stopIdleTimer and finishAfter turn it off, while
        // startIdleTimer and nextRound turn it back on.
        timerRunning = true;
    }

    @Override
    public void start() {
        super.start();

        // 加载云动画方法
        cloudEntity = new SpineAnimationEntity(englishAsset.getSpineData(englishAsset.sharedSpinePath + "/cloud.skel"));
        cloudEntity.setScale(1.5f);
        // Centered at half the world size with scale 1.5, then fitToScreen adjusts it; resize
        // repeats the fit.
        cloudEntity.setPosition(getWidth() / 2, getHeight() / 2);
        cloudEntity.setVisibility(1);

        getEntityLayer().add(cloudEntity);
        fitToScreen(cloudEntity);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        fitToScreen(cloudEntity);
    }

    @Override
    public void update(float delta) {

        // Time counts only while detection is on and the world is running, so pauses do not add to
        // idleElapsed. Thresholds are in seconds: delta is added directly and millisecond
        // differences are divided by 1000.
        if (timerRunning && isRunning()) {
            idleElapsed += delta;
            if (idleElapsed > idleThreshold) { // 检测触发空闲动作
                // A hint fires only when no input has been seen, or the last input is at least
                // idleThreshold seconds old, and no hint was shown within hintThreshold seconds.
                // With both at 5 and a touch 2 s ago nothing fires and idleElapsed keeps growing,
                // so the check repeats every frame until the touch is 5 s old.
                if ((getInputManager().getLastEvent() == null || (TimeUtils.timeSinceMillis(getInputManager().getLastEvent().time) / 1000f) >= idleThreshold) && (lastHintTime == null || (TimeUtils.timeSinceMillis(lastHintTime) / 1000f) >= hintThreshold)) {
                    idleElapsed = 0;
                    onIdle();
                    // Stamped after onIdle, so the next hint waits hintThreshold seconds from now.
                    lastHintTime = TimeUtils.millis();
                }
                // Any input at or after the last hint hides it, but this is checked only while
                // idleElapsed is above idleThreshold.
                if ((getInputManager().getLastEvent() != null) && (lastHintTime != null) && (getInputManager().getLastEvent().time >= lastHintTime)) {
                    hideHint();
                }
            }
        }

        super.update(delta);
    }

    public BaseEnglishGame<?, ?> getEnglishGame() {
        return englishGame;
    }

    @Override
    public JadeGame getGame() {
        return getEnglishGame();
    }

    @Override
    public JadeAsset getAsset() {
        return getEnglishAsset();
    }

    public BaseEnglishAsset getEnglishAsset() {
        return englishAsset;
    }

    @Override
    public SpineAnimationEntity getTransitionEntity(JadeGame fromGame, JadeGame toGame) {
        // No cloud transition when moving to or from the more-apps game; all other transitions use
        // the cloud, which is null until start has run.
        if (fromGame == UiMoreappsGame.getInstance() || toGame == UiMoreappsGame.getInstance()) {
            return null;
        }

        return cloudEntity;
    }

    /**
     * 游戏空闲触发函数
     */
    public abstract void onIdle();

    /**
     * 播放失败引导语组
     */
    public void playFailInstructions() {
        // The three fail clips are the same names that CourseAssetInfos.getFailInstructionAssets
        // lists for preloading.
        AudioGroup instruction = new AudioGroup(
                englishAsset.getInstruction("no_no"),
                englishAsset.getInstruction("uhn_uhn_uhn"),
                englishAsset.getInstruction("try_again")
        );
        playAudio(instruction);
    }

    /**
     * 播放谢谢
     */
    public void playThankYou() {
        // Same as playThankYouThen with no listener.
        playThankYouThen(null);
    }

    /**
     * 播放谢谢
     */
    public void playThankYouThen(AudioListener audioListener) {
        AudioGroup instruction = new AudioGroup(
                englishAsset.getInstruction("thank_you")
        );
        playAudio(instruction, audioListener);
    }

    /**
     * 播放赞扬及重试
     */
    public void playPraiseAndRetry() {
        AudioGroup instruction = new AudioGroup(
                englishAsset.getInstruction("great_lets_do_it_again"),
                englishAsset.getInstruction("great_job"),
                englishAsset.getInstruction("great_job_lets_do_it_again"),
                englishAsset.getInstruction("good_job"),
                englishAsset.getInstruction("good_job_you_got_it"),
                englishAsset.getInstruction("lets_play_again")
        );
        playAudio(instruction);
    }

    /**
     * 播放赞扬
     */
    public void playPraise() {
        AudioGroup instruction = new AudioGroup(
                englishAsset.getInstruction("good_job"),
                englishAsset.getInstruction("great_job"),
                englishAsset.getInstruction("hooray"),
                englishAsset.getInstruction("excellent")
        );
        playAudio(instruction);
    }

    /**
     * 按顺序播放指导语。单个指导语名称可以为以下格式：
     * 1、含"[instruction]"，去掉该标记后播放对应的指导语
     * 2、前缀"i_"或"v_"，播放本地化指导语
     * 3、其他名称，播放对应的单词语音
     *
     * @param instructionNames 指导语名称列表
     */
    public void playInstructions(String... instructionNames) {
        playInstructions(instructionNames, null);
    }

    /**
     * Single-name variant; the name goes through the same resolution rules as playInstructions.
     */
    public void playInstruction(String instructionName, AudioListener audioListener) {
        playAudio(buildInstruction(instructionName), audioListener);
    }

    public void playInstructions(String[] instructionNames, AudioListener audioListener) {
        playAudio(buildInstruction(instructionNames), audioListener);
    }

    /**
     * 播放单个单词语音（"i_"/"v_"前缀为本地化指导语），同 playInstructions
     *
     * @param name 单词或指导语名称
     */
    public void playVoice(String name) {
        playInstructions(name);
    }

    private AudioTrack buildInstruction(String... instructionNames) {
        // Names are resolved in the given order and played one after another as an AudioSequence;
        // an empty array gives an empty sequence.
        List<AudioTrack> audios = new ArrayList<AudioTrack>();
        for (int i = 0; i < instructionNames.length; i++) {
            AudioTrack audio = resolveAudio(instructionNames[i]);
            audios.add(audio);
        }

        return new AudioSequence(audios);
    }

    private AudioTrack resolveAudio(String instructionName) {
        AudioFile audio;
        // The marker may appear anywhere and every occurrence is removed, so
        // [instruction]try_again plays instruction/try_again.ogg.
        if (instructionName.contains("[instruction]")) {
            String name = instructionName.replace("[instruction]", "");
            audio = englishAsset.getInstruction(name);
        } else {
            // The prefix check is case-sensitive: i_hello goes to getLocalizedInstruction with its
            // locale fallback, while I_hello or apple go to getWordVoice.
            boolean localized = instructionName.startsWith("i_") || instructionName.startsWith("v_");
            audio = !localized ? englishAsset.getWordVoice(instructionName) : englishAsset.getLocalizedInstruction(instructionName);
        }

        return audio;
    }

    /**
     * 获取控件长时间未动后提示的等待时间
     *
     * @return 当前等待时间
     */
    public float getIdleThreshold() {
        return idleThreshold;
    }

    /**
     * 设置控件长时间未动后提示的等待时间。
     *
     * @param duration 等待时间
     */
    public void setIdleThreshold(float duration) {
        // Seconds of idle time before onIdle may fire; the last input event must also be at least
        // this old.
        idleThreshold = duration;
    }

    /**
     * 获取两次提示之间的最短等待时间
     *
     * @return 当前等待时间
     */
    public float getHintThreshold() {
        return hintThreshold;
    }

    /**
     * 设置两次提示之间的最短等待时间
     *
     * @param duration 等待时间
     */
    public void setHintThreshold(float duration) {
        // Minimum seconds between two hints, measured from lastHintTime.
        hintThreshold = duration;
    }

    /**
     * 停止空闲检测
     */
    public void stopIdleTimer() {
        timerRunning = false;
    }

    /**
     * 结束游戏：停止空闲检测和输入，delay 秒后提交成绩
     *
     * @param delay 等待时间
     */
    public void finishAfter(float delay) {
        stopIdleTimer();
        disableInput();
        // Idle hints and input are off during the delay so nothing starts in the meantime; the
        // task calls the no-argument finish, not submitScore.
        schedule(new Timer.Task() {
            @Override
            public void run() {
                englishGame.finish();
            }
        }, delay);
    }

    /**
     * 开始空闲检测
     */
    public void startIdleTimer() {
        timerRunning = true;
    }

    /**
     * 开始下一回合：重新开始空闲检测
     */
    public void nextRound() {
        // Resetting idleElapsed gives the new round a full idleThreshold before the next hint.
        idleElapsed = 0;
        startIdleTimer();
    }

    /**
     * 隐藏手指提示
     */
    public void hideHint() {
        // Only the visibility changes, to the same value init uses; the current animation is left
        // as it is.
        hintEntity.setVisibility(1);
    }

    /**
     * 显示点击提示
     *
     * @param pos 提示位置
     */
    public void showClickHint(Vector2 pos) {
        // The click animation plays once at pos; visibility 0 is the state that hideHint switches
        // away from.
        hintEntity.setAnimation("click", false);
        hintEntity.setPosition(pos);
        hintEntity.setVisibility(0);
        hintEntity.play();
    }

    /**
     * 显示拖动提示
     *
     * @param src  拖动始点
     * @param dest 拖动终点
     */
    public void showDragHint(final Vector2 src, final Vector2 dest) {
        Gdx.app.log(TAG, src + "," + dest);
        hintEntity.setAnimation("touch", false);
        hintEntity.setPosition(src);
        hintEntity.setVisibility(0);
        hintEntity.play();
        // The listener clears itself on its first completion, so the move and drop run once per
        // call, and a new call replaces it. src and dest are read only when the touch animation
        // completes, so changing those vectors before then changes the path.
        hintEntity.setAnimationListener(new AnimationListener() {

            @Override
            public void onComplete(AnimationEntity animation) {
                hintEntity.setAnimationListener(null);

                // Duration is distance divided by DRAG_SPEED, but at least MIN_DRAG_DURATION:
                // (100,100) to (500,400) is 500 px, giving 0.625 s, while a 200 px drag would take
                // 0.25 s and is raised to 0.5 s.
                float duration = dest.cpy().sub(src).len() / DRAG_SPEED;
                if (duration < MIN_DRAG_DURATION) {
                    duration = MIN_DRAG_DURATION;
                }

                Tween tween = Tween.to(hintEntity, 3, duration).target(dest.x, dest.y)
                        .start(getTweenManager());
                tween.setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // The drop animation plays once at dest when the tween completes.
                        hintEntity.setAnimation("drop", false);
                        hintEntity.play();
                    }
                });
            }
        });
    }

    /**
     * 显示点击提示2
     *
     * @param pos 提示位置
     */
    public void showClickHint2(Vector2 pos) {
        hintEntity.setAnimation("click", false);
        hintEntity.setPosition(pos);
        hintEntity.setVisibility(0);
        hintEntity.play();
    }

    /**
     * 记录结果
     *
     * @param correct 是否正确
     */
    public void recordResult(boolean correct) {
        recordResult(correct, DEFAULT_WEIGHT);
    }

    /**
     * 记录结果
     *
     * @param correct 是否正确
     * @param weight  权重
     */
    public void recordResult(boolean correct, float weight) {
        // Weights add up over the round: three default correct answers and one wrong answer with
        // weight 2 give totals 3 and 2, which submitScore reads through the getters below.
        if (correct) {
            correctWeight += weight;
        } else {
            incorrectWeight += weight;
        }

        if (GdxConfig.DEBUG) {
            Gdx.app.log(TAG, "input:" + correct + ", change weight:" + weight
                    + ", total correct:" + correctWeight + ", total incorrect:" + incorrectWeight);
        }
    }

    /**
     * 获取正确权重
     *
     */
    public float getCorrectWeight() {
        return correctWeight;
    }

    /**
     * 获取错误权重
     *
     */
    public float getIncorrectWeight() {
        return incorrectWeight;
    }
}

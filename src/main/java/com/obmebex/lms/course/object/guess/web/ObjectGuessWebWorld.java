/*
 * Runs the rounds of the web guessing game. init finds the per-round webs, the check mark, the
 * spider and the star. start plays the instruction and calls showRound, which plays the spider
 * animation; when the animation completes, it places choiceCount draggable choices from this
 * round's slice of item infos at the "select" anchors and fades them in. A correct drag calls
 * onCorrectAnswer, which tweens out and removes the choices, then either advances round and
 * repeats showRound or calls finish. The entities read round to pick the expected answer.
 */
package com.obmebex.lms.course.object.guess.web;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.AnimationCompletionListener;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.audio.AudioDelay;
import com.obmebex.gdx.audio.AudioSequence;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.object.guess.web.entity.ObjectGuessWebEntity;

import java.util.Arrays;
import java.util.List;

public class ObjectGuessWebWorld extends BaseEnglishWorld {
    /**
     * These are static, so they are shared with ObjectGuessWebItem, which lays out roundCount
     * times choiceCount infos; changing them changes both.
     */
    public static int roundCount = 3;
    public static int choiceCount = 3;
    public static float tweenDuration = 1f;

    /**
     * Sized from choiceCount when the world is created; showRound fills slot i from the i-th info
     * of the round's slice.
     */
    public ObjectGuessWebEntity[] choiceEntities = new ObjectGuessWebEntity[choiceCount]; // 答案选项
    public SpriteEntity[] webs; // 每道题的网
    public SpriteEntity webBlank; // 当前显示的网
    public SpriteEntity webFrame; // 空网框
    public SpriteEntity check; // 答对标记
    public SpineAnimationEntity spider;
    public SpineAnimationEntity star;
    /**
     * Zero-based; it also indexes getArguments() in ObjectGuessWebEntity and webs in the "change"
     * event.
     */
    public int round; // 当前第几题

    public ObjectGuessWebWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        round = 0;
        // One web per round, taken as the i-th "web" entity; each must be a SpriteEntity, or the
        // cast throws.
        webs = new SpriteEntity[roundCount];
        for (int i=0; i<webs.length; i++) {
            webs[i] = (SpriteEntity) findEntityAt("web", i);
            webs[i].setVisibility(1);
        }
        webBlank = (SpriteEntity) findEntity("web_blank");
        webFrame = (SpriteEntity) findEntity("web_frame");
        check = (SpriteEntity) findEntity("check");
        check.setAlpha(0);
        check.setVisibility(1);
        spider = (SpineAnimationEntity) findEntity("spider");
        spider.setAnimation("animation", false);
        star = (SpineAnimationEntity) findEntity("star");
        star.setSkin("silver_star");
        star.setVisibility(1);
    }

    @Override
    public void start() {
        playInstructions(new String[]{"i_a"});

        // Input is enabled here as well as in showRound's completion listener after the choices
        // are added.
        showRound();
        enableInput();
    }

    @Override
    public void finish() {
        disableInput();
        // Input is disabled before control returns to the game, so no further drag is judged.
        englishGame.finish();
    }

    @Override
    public void onIdle() {

    }

    /** 回答正确 */
    public void onCorrectAnswer() {
        Timeline tween = Timeline.createParallel();
        check.setVisibility(0);
        // repeatYoyo(1, 0) plays the check tween to 1 and then back once, so it ends at its
        // starting value.
        tween.push(Tween.to(check, 8, tweenDuration).repeatYoyo(1, 0).target(1));
        playSound("correct_2");
        // 延迟后播放正确答案的音频
        new AudioSequence(new AudioDelay(1f), englishAsset.getAudio(englishGame.getArguments()[round])).play();
        // 选项旋转并淡出
        for (int i=0; i<choiceEntities.length; i++) {
            tween.push(Tween.to(choiceEntities[i], 8, tweenDuration).target(0));
            tween.push(Tween.to(choiceEntities[i], 4, tweenDuration).target(360));
        }
        // The callback runs when the whole parallel timeline completes; every tween lasts
        // tweenDuration, so that is about tweenDuration seconds later.
        tween.start(getTweenManager());

        // 移除选项，进入下一题或结束
        tween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // All choices are removed before the next round, because showRound overwrites
                // choiceEntities with new ones.
                for (int j=0; j<choiceEntities.length; j++) {
                    removeEntity(choiceEntities[j]);
                }
                // With roundCount 3, correct answers in rounds 0 and 1 advance; in round 2, 2+1 >=
                // 3, so the game finishes.
                if (round+1 >= roundCount) { // 完成游戏
                    finish();
                } else { // 下一题
                    round ++;
                    showRound();
                }
            }
        });
    }

    public void showRound() {
        spider.setAnimation("animation");
        spider.setCompletionListener(new AnimationCompletionListener() {
            @Override
            public void onComplete(AnimationEntity animationEntity) {
                // 出现星星特效
                star.setVisibility(0);
                star.setAnimation("shine");
                star.play();
                playSound("ding_1");
                // 加入选项
                List<JadeItemInfo> itemChoices = Arrays.asList(item.getItemInfos(round*choiceCount, (round+1)*choiceCount));
                // The slice runs from round*choiceCount up to (round+1)*choiceCount; for round 1
                // with 3 choices that is infos 3, 4 and 5, matching the layout ObjectGuessWebItem
                // builds.
                for (int i=0, size=itemChoices.size(); i<size; i++) {
                    JadeItemInfo itemData = itemChoices.get(i);
                    System.out.println(itemData.Name);
                    TextureRegion itemRegion = englishAsset.getTextureRegion(englishAsset.getDirectory() + "/choice_" + itemData.Name + ".png");
                    //根据图片位置重新设置位置
                    Vector2 itemPosition = findEntityAt("select", i).getPosition();
                    // Subtracting half the region size centres the sprite on the anchor: a 200x100
                    // region at (400, 300) starts at (300, 250). Integer division rounds odd sizes
                    // down.
                    choiceEntities[i] = new ObjectGuessWebEntity(new SpriteEntity(itemPosition.x - itemRegion.getRegionWidth() / 2, itemPosition.y - itemRegion.getRegionHeight() / 2, itemRegion), itemData.Name);
                    addEntity(choiceEntities[i]);
                }
                playSound("appear_4");
                Timeline tween = Timeline.createParallel();
                // Iterates the whole array, which the loop above fills in full when the slice
                // holds choiceCount infos.
                for (int i = 0; i < choiceEntities.length; i++) {
                    choiceEntities[i].setAlpha(0);
                    tween.push(Tween.to(choiceEntities[i], 8, tweenDuration).target(1));
                }
                tween.start(getTweenManager());
                // Input is enabled once the choices exist, lifting the lock set by the previous
                // correct drag.
                enableInput();
            }
        });
        spider.setAnimationListener(new AnimationListener() {
            @Override
            public void onEvent(AnimationEntity animationEntity, String animationName, String eventName) {
                // Sounds and the web swap follow named events fired from within the spider
                // animation.
                if (eventName.equals("jump")) { // 蜘蛛起跳
                    playSound("jump_3");
                }
                else if (eventName.equals("move")) { // 蜘蛛移动
                    playSound("move_5");
                }
                else if (eventName.equals("spin")) { // 蜘蛛旋转
                    playSound("spin", 1f);
                }
                else if (eventName.equals("change")) { // 蜘蛛换蛛网
                    // On "change", the current webBlank gets visibility 1, then webs[round] takes
                    // its place and gets 0.
                    webBlank.setVisibility(1);
                    webBlank = webs[round];
                    webBlank.setVisibility(0);
                }
            }
        });
        // Both listeners are set before play, so the events and the completion of this run are
        // caught.
        spider.play();
    }
}

/*
 * An intro screen built around one Spine animation. init finds the "introduction" entity, places
 * it, and attaches a listener that plays a voice clip for each named animation event. start plays
 * the background music and then the animation. init must run before start, because start uses
 * introAnimation. The "end" event closes the game through GameManager 0.2 seconds later.
 */
package com.obmebex.lms.course.ui.map.start;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.lms.course.BaseEnglishWorld;

public class UiMapStartWorld extends BaseEnglishWorld {

    public SpineAnimationEntity introAnimation;

    public UiMapStartWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {

        prepare();

        introAnimation = (SpineAnimationEntity) findEntity("introduction");
        // y is the world height minus 1000; for example a height of 1280 places it at 280.
        introAnimation.setPosition(0f, getHeight() - 1000);
        introAnimation.setAnimation("animation", false);

        // 事件监听
        introAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onEvent(AnimationEntity entity, String animationName, String eventName) {
                // Event names map one to one to audio keys; any unknown event is ignored.
                if (eventName.equals("start")) {
                    englishAsset.getAudio("intro_welcome").play();
                } else if (eventName.equals("today")) {
                    englishAsset.getAudio("intro_today").play();
                } else if (eventName.equals("mommy")) {
                    englishAsset.getAudio("intro_mommy").play();
                } else if (eventName.equals("baby")) {
                    englishAsset.getAudio("intro_baby").play();
                } else if (eventName.equals("ok")) {
                    englishAsset.getAudio("intro_ok").play();
                } else if (eventName.equals("end")) {
                    // The 0.2 second delay is scheduled on the world, so finishGame runs after
                    // this callback has returned.
                    schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            GameManager.getInstance().finishGame();
                        }
                    }, 0.2f);
                }
            }
        });
    }

    @Override
    public void draw(Batch batch) {
        super.draw(batch);
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void start() {
        // 背景音乐
        englishAsset.getAudio("bg_music").play();
        introAnimation.play();
    }

}

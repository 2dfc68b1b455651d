package com.obmebex.lms.course.object.guess.peek;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.object.guess.peek.entity.ObjectGuessPeekEntity;

import java.util.List;

/**
 * Peek: each round the picture of one launch argument peeks out over the cover, and the child
 * drags the matching one of three choices. A wrong choice is a miss and slides back; the right one
 * reveals the picture and leads to the next round; after the last round the game finishes.
 */
public class ObjectGuessPeekWorld extends BaseEnglishWorld {

    public static final int CHOICE_COUNT = 3;

    public static final float TWEEN_DURATION = 1f;

    /** Part of the picture's height that peeks out over the cover. */
    public static final float PEEK_PART = 0.4f;

    /** The cover is drawn over the picture. */
    public static final int LAYER_COVER = 2;

    /** The current round's choices. */
    public ObjectGuessPeekEntity[] choiceEntities = new ObjectGuessPeekEntity[CHOICE_COUNT];

    /** The current round's picture, behind the cover. */
    public SpriteEntity pictureEntity;

    public SpriteEntity cover;

    /** Answered mark, shown over the revealed picture. */
    public SpriteEntity check;

    /** The current round; its answer is the launch argument of that index. */
    public int round;

    public ObjectGuessPeekWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        round = 0;
        cover = (SpriteEntity) findEntity("cover");
        cover.setZOrder(LAYER_COVER);
        check = (SpriteEntity) findEntity("check");
        check.setZOrder(LAYER_COVER + 1);
        check.setVisibility(1);
    }

    @Override
    public void start() {
        super.start();
        playInstructions("i_a");
        showRound();
    }

    /** The picture rises to peek out over the cover, and the round's choices fade in. */
    public void showRound() {
        disableInput();
        String answer = englishGame.getArguments()[round];
        TextureRegion picture = englishAsset.getAtlasRegion(englishAsset.getDirectory() + "/" + answer + ".txt", "picture");
        pictureEntity = new SpriteEntity(picture);
        pictureEntity.setCenterX(cover.getCenterX());
        pictureEntity.setY(cover.getY());
        addEntity(pictureEntity);
        Timeline tween = Timeline.createParallel();
        tween.push(Tween.to(pictureEntity, 2, TWEEN_DURATION).target(pictureEntity.getY() - pictureEntity.getHeight() * PEEK_PART));

        List<JadeItemInfo> choices = item.selectItems(answer, CHOICE_COUNT);
        for (int i = 0; i < CHOICE_COUNT; i++) {
            String name = choices.get(i).Name;
            TextureRegion region = englishAsset.getTextureRegion(englishAsset.getDirectory() + "/choice_" + name + ".png");
            Vector2 position = findEntityAt("select", i).getPosition();
            choiceEntities[i] = new ObjectGuessPeekEntity(new SpriteEntity(position.x - region.getRegionWidth() / 2,
                    position.y - region.getRegionHeight() / 2, region), name);
            choiceEntities[i].setName(name);
            choiceEntities[i].setAlpha(0);
            addEntity(choiceEntities[i]);
            tween.push(Tween.to(choiceEntities[i], 8, TWEEN_DURATION).target(1));
        }
        playSound("appear_4");
        tween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                enableInput();
                nextRound();
            }
        });
        tween.start(getTweenManager());
    }

    /** Right choice: the picture comes out whole and is named, then the next round or the end. */
    public void onCorrectAnswer() {
        stopIdleTimer();
        hideHint();
        playSound("correct_2");
        playVoice(englishGame.getArguments()[round]);
        check.setCenterPosition(cover.getCenterX(), cover.getY());
        check.setVisibility(0);
        Timeline tween = Timeline.createParallel();
        tween.push(Tween.to(pictureEntity, 2, TWEEN_DURATION).target(cover.getY() - pictureEntity.getHeight()));
        for (ObjectGuessPeekEntity choice : choiceEntities) {
            tween.push(Tween.to(choice, 8, TWEEN_DURATION).target(0));
        }
        tween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                for (ObjectGuessPeekEntity choice : choiceEntities) {
                    removeEntity(choice);
                }
                removeEntity(pictureEntity);
                check.setVisibility(1);
                if (round + 1 >= englishGame.getArguments().length) {
                    finish();
                } else {
                    round++;
                    showRound();
                }
            }
        });
        tween.start(getTweenManager());
    }

    /** Wrong choice: the child is told to try again. */
    public void onWrongAnswer() {
        playFailInstructions();
    }

    @Override
    public void finish() {
        disableInput();
        englishGame.finish();
    }

    /** 提示把正确的选项拖到图片上 */
    @Override
    public void onIdle() {
        if (!isTouchEnabled()) {
            return;
        }
        for (ObjectGuessPeekEntity choice : choiceEntities) {
            if (choice != null && choice.getName().equals(englishGame.getArguments()[round])) {
                showDragHint(choice.getCenterPosition(), pictureEntity.getCenterPosition());
            }
        }
    }
}

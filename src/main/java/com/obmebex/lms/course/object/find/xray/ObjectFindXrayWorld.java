package com.obmebex.lms.course.object.find.xray;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.object.find.xray.entity.ObjectFindXrayFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * X-ray: the gifts ({@code gift_i}, named after launch argument i; level 1 wrapped, region 1 seen
 * through the X-ray) lie in the room ({@code xray}; region 1 the room in X-ray). The child drags
 * the X-ray window ({@code frame}) over them to find the named gift: the window flies it to the
 * light ({@code light}) and the magician ({@code magician}, Spine "jump") does his magic while the
 * prop ({@code pointer}) is away. The game ends when every gift is found.
 */
public class ObjectFindXrayWorld extends BaseEnglishWorld {

    /** Time the magic takes before the next gift is asked for. */
    public static final float DURATION_MAGIC = 1f;

    /** Time from the last find to the end of the game. */
    public static final float DELAY_FINISH = 0.5f;

    /** Alpha of the dark background shown while a gift flies. */
    public static final float ALPHA_DARK = 0.6f;

    /** The room; its region 1 is drawn inside the window. */
    public LevelListEntity xrayAnimation;

    /** All gifts, named after the item each hides. */
    public LevelListEntity[] gifts;

    /** The gifts still in the room, drawn in X-ray inside the window. */
    public List<LevelListEntity> giftList;

    /** The gifts to find, in order. */
    public String[] targetNames;

    /** The gift asked for now. */
    public int targetIndex;

    /** Where found gifts fly. */
    public Entity lightEntity;

    /** The magic prop, away while a gift flies. */
    public Entity pointerEntity;

    /** The magician. */
    public SpineAnimationEntity animationEntity;

    /** The X-ray window, kept above the dark background. */
    public Entity xRayLayer;

    private SpriteEntity darkEntity;

    private float pointerY;

    public ObjectFindXrayWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        xrayAnimation = (LevelListEntity) findEntity("xray");
        xrayAnimation.setBounds(0, 0, getScreenWidth(), getScreenHeight());

        String[] names = englishGame.getArguments();
        gifts = new LevelListEntity[names.length];
        for (int i = 0; i < names.length; i++) {
            gifts[i] = (LevelListEntity) findEntityAt("gift", i);
            gifts[i].setName(names[i]);
        }
        giftList = new ArrayList<LevelListEntity>(Arrays.asList(gifts));
        targetNames = GdxUtil.shuffle(names.clone());
        targetIndex = 0;

        lightEntity = findEntity("light");
        pointerEntity = findEntity("pointer");
        pointerY = pointerEntity.getY();
        animationEntity = (SpineAnimationEntity) findEntity("magician");
        darkEntity = (SpriteEntity) findEntity("dark");
        darkEntity.setBounds(0, 0, getScreenWidth(), getScreenHeight());
        darkEntity.setAlpha(ALPHA_DARK);
        darkEntity.setVisibility(1);

        // The window takes the place of the scene's frame.
        xRayLayer = new ObjectFindXrayFrame((SpriteEntity) findEntity("frame"));
    }

    @Override
    public void start() {
        playInstructions("i_a", targetNames[targetIndex]);
    }

    /** Horizontal scale of the room's regions on the screen. */
    public float getScaleX() {
        return xrayAnimation.getWidth() / xrayAnimation.getRegions()[1].getRegionWidth();
    }

    /** Vertical scale of the room's regions on the screen. */
    public float getScaleY() {
        return xrayAnimation.getHeight() / xrayAnimation.getRegions()[1].getRegionHeight();
    }

    /** Darkens the room behind the window and the flying gift. */
    public void showDarkBackground() {
        bringToFront(darkEntity);
        darkEntity.setVisibility(0);
    }

    /** Draws the entity above all others. */
    public void bringToFront(Entity entity) {
        entity.setZOrder(getMaxDepth() + 1);
    }

    /** The found gift has reached the light: it counts, the prop comes back, the next gift is asked for. */
    public void startMagic() {
        recordResult(true);
        playVoice(targetNames[targetIndex]);
        targetIndex += 1;
        Tween.to(pointerEntity, 2, DURATION_MAGIC).target(pointerY).start(getTweenManager());
        schedule(new Timer.Task() {
            @Override
            public void run() {
                darkEntity.setVisibility(1);
                if (targetIndex >= targetNames.length) {
                    finish();
                } else {
                    enableInput();
                    playVoice(targetNames[targetIndex]);
                }
            }
        }, DURATION_MAGIC);
    }

    @Override
    public void finish() {
        finishAfter(DELAY_FINISH);
    }

    @Override
    public void onIdle() {
        // 提示把X光窗口拖到要找的礼物上
        for (LevelListEntity gift : giftList) {
            if (targetIndex < targetNames.length && gift.getName().equals(targetNames[targetIndex])) {
                showDragHint(xRayLayer.getCenterPosition(), gift.getCenterPosition());
                return;
            }
        }
    }
}

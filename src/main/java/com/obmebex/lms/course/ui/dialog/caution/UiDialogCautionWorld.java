/*
 * Builds the caution dialog's panel and slides it in from below when the dialog enters. init
 * gathers the frame, a channel-specific content image and the cancel button into one EntitySet, so
 * that enter can animate them as a single group. The content image is placed at the position of
 * the layout's "content" entity. Tapping cancel closes the dialog.
 */
package com.obmebex.lms.course.ui.dialog.caution;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;
import com.obmebex.gdx.tween.slide.base.SlideTimeline;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

public class UiDialogCautionWorld extends DialogWorld {
    private static final float SLIDE_IN_DURATION = 0.75f;

    /**
     * Group that moves as one during the slide; filled in init, so enter relies on init having run
     * first.
     */
    private EntitySet entities;

    public UiDialogCautionWorld(JadeAsset jadeAsset) {
        super(jadeAsset, GdxConfig.width, GdxConfig.height);
    }

    @Override
    public void init() {
        super.init();

        entities = new EntitySet();

        //框
        SpriteEntity frame = (SpriteEntity) findEntity("frame");
        entities.add(frame);

        //内容
        SpriteEntity caution;

        // The channel decides the content texture; any channel not matched falls back to the same
        // texture as the first branch.
        if (GdxConfig.channel.equals("XIK") ||GdxConfig.channel.equals("XIKT")) {
            caution = new SpriteEntity(asset.getTextureRegion("xiaomi"));
        }else if (GdxConfig.channel.equals("OPK")) {
            caution = new SpriteEntity(asset.getTextureRegion("oppo"));
        }else {
            caution = new SpriteEntity(asset.getTextureRegion("xiaomi"));
        }
        // Copies only the placeholder's position; the placeholder itself is not added to the
        // sliding group.
        caution.setPosition(findEntity("content").getPosition());
        addEntity(caution);
        entities.add(caution);

        SpriteEntity cancel = (SpriteEntity) findEntity("cancel");
        cancel.addTouchListener(new ScaleTouchEffect(cancel, 0.8f, 0.2f).setInterval(0.5f));
        cancel.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                // Closes the owning dialog game, which dismisses this world.
                game.close();
            }
        });
        entities.add(cancel);

    }

    @Override
    public void enter() {
        super.enter();

        // Slides the group from one group height below y = 0 up to its layout position over
        // SLIDE_IN_DURATION (0.75 s).
        SlideTimeline slideButtons = (SlideTimeline) new SlideTimeline(entities)
                .from(entities.getX(), -entities.getHeight())
                .to(entities.getX(), entities.getY())
                .duration(SLIDE_IN_DURATION);
        slideButtons.start();
    }

}

/*
 * Shows the cdkeys held by the cdkey manager as a scrolling table laid over the "frame" sprite,
 * with a cancel button whose click closes the game. init calls refresh(null) on the manager and
 * then builds the frame, the list and the cancel button in that order. Each of the three is
 * gathered into one content set, so the slide started in enter moves them together. The table is
 * filled from getCdkeys right after the refresh call and is not rebuilt anywhere else in this
 * class.
 */
package com.obmebex.lms.course.ui.dialog.listcdkey;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.TableLayoutBuilder;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.gdx.widget.TableLayout;
import com.obmebex.gdx.tween.slide.base.SlideTimeline;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lms.course.ui.dialog.listcdkey.entity.UiDialogListcdkeyEntity;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * cdkey列表对话框
 */
public class UiDialogListcdkeyWorld extends DialogWorld {

    private static final float SLIDE_IN_DURATION = 0.75f;
    /**
     * Groups the frame, scroll list and cancel button so that one SlideTimeline in enter moves
     * them as a unit.
     */
    private EntitySet content;
    private ScrollView cdkeyList;

    public UiDialogListcdkeyWorld(JadeAsset asset) {
        super(asset, GdxConfig.width, GdxConfig.height);
    }

    @Override
    public void init() {
        super.init();
        content = new EntitySet();
        // Both visibilities set here are changed back to 0 by addFrame and addCancelButton later
        // in init.
        findEntity("frame").setVisibility(1);
        findEntity("cancel").setVisibility(1);
        GameManagers.cdkeyManager.refresh(null);

        addFrame();
        addCdkeyList();
        addCancelButton();
    }

    @Override
    public void enter() {
        // Slides the content from a y of minus its height to its laid-out position. SLIDE_IN_DURATION
        // (0.75) is used as the tween duration.
        super.enter();
        ((SlideTimeline) new SlideTimeline(content).from(content.getX(), -content.getHeight())
                .to(content.getX(), content.getY())
                .duration(SLIDE_IN_DURATION))
                .start();
    }

    private void addFrame() {
        SpriteEntity frame = (SpriteEntity) findEntity("frame");
        frame.setVisibility(0);
        content.add(frame);
    }

    private void addCdkeyList() {
        cdkeyList = new ScrollView();
        // The list is inset 35 on the left and right (width minus 70) and 20 at the top and bottom
        // (height minus 40); a 600 by 400 frame gives a 530 by 360 list at frame x + 35, y + 20.
        cdkeyList.setWidth((int) findEntity("frame").getWidth() - 70);
        cdkeyList.setHeight((int) findEntity("frame").getHeight() - 40);
        cdkeyList.setPosition(findEntity("frame").getX() + 35, findEntity("frame").getY() + 20);
        cdkeyList.setGravity(17);
        // The scroll view is added to the world here and also joins content below, so it slides
        // with the frame.
        addEntity(cdkeyList);

        // 根据已有代金券，生成表格数据
        List<UiDialogListcdkeyEntity> cdkeyEntities = new ArrayList<>();
        List<CdkeyInfo> cdkeyInfos = GameManagers.cdkeyManager.getCdkeys();
        // If the manager has no cdkeys, the table is built from an empty list.
        for (int i = 0; i < cdkeyInfos.size(); i++) {
            TextureRegion cdkey_frame = asset.getTextureRegion("cdkey_frame");
            TextureRegion cdkey_title = asset.getTextureRegion("cdkey_title");
            TextureRegion[] cdkey_stats = asset.getAnimation("cdkey_stats").getKeyFrames();
            // Every row gets the same three assets; only the CdkeyInfo passed in differs from row
            // to row.
            UiDialogListcdkeyEntity cdkey = new UiDialogListcdkeyEntity(cdkey_frame, cdkey_title, cdkey_stats, cdkeyInfos.get(i));
            cdkeyEntities.add(cdkey);
        }
        // 根据 items 填充表格元素
        TableLayout table = new TableLayoutBuilder().build(cdkeyEntities, 1, 5, 0);
        // 把 table 包在 ScrollView 里面
        cdkeyList.removeAllChildren();
        cdkeyList.addChild(table);
        refreshLayout();
        // The list joins content after its layout is refreshed, so enter slides it from its
        // laid-out position.
        content.add(cdkeyList);
    }

    private void addCancelButton() {
        SpriteEntity cancel = (SpriteEntity) findEntity("cancel");
        cancel.setVisibility(0);
        cancel.addTouchListener(new ScaleTouchEffect(cancel, 0.8f, 0.2f).setInterval(0.5f));
        cancel.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity e) {
                game.close();
            }
        });
        content.add(cancel);
    }
}

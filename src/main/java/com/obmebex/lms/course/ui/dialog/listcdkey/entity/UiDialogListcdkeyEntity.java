/*
 * One row of the cdkey list: an absolute layout sized to the frame texture. The frame sits at the
 * origin, the key text and the product title are centred on x 173, and a status sprite is centred
 * on x 471. A key whose consumerId is 0 gets the first status frame, which is clickable: it plays
 * a sound and opens the cdkey dialog with the key and the full product id. Any other key gets the
 * second frame and no listener. The title image is replaced by a product-specific texture when one
 * exists in the asset directory.
 */
package com.obmebex.lms.course.ui.dialog.listcdkey.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;
import com.obmebex.gdx.widget.AbsoluteLayout;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lms.course.ui.dialog.cdkey.UiDialogCdkeyGame;
import com.obmebex.lms.course.ui.dialog.listcdkey.UiDialogListcdkeyGame;
import com.obmebex.lms.course.ui.dialog.listcdkey.UiDialogListcdkeyWorld;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

public class UiDialogListcdkeyEntity extends AbsoluteLayout {

    private SpriteEntity frame;
    private TextEntity cdkey;
    private SpriteEntity title;
    private SpriteEntity cdkeyStatus;

    /**
     * Resolved through the list dialog's singleton when the row is built; it supplies the asset
     * lookups for the title and the click sound.
     */
    private UiDialogListcdkeyWorld world = UiDialogListcdkeyGame.getInstance().getWorld();


    public UiDialogListcdkeyEntity(TextureRegion frame, TextureRegion title, TextureRegion[] cdkeysStats, CdkeyInfo cdkeyInfo) {
        super(frame.getRegionWidth(), frame.getRegionHeight());

        // Keeps the text before the first underscore, so "p1_month" becomes "p1"; an id with no
        // underscore is kept whole.
        String productId = cdkeyInfo.productId.split("_")[0];
        this.frame = new SpriteEntity(frame);
        this.addChild(this.frame);
        this.frame.setProperty("layout_x", 0f);
        this.frame.setProperty("layout_y", 0f);

        this.cdkey = new TextEntity(cdkeyInfo.cdkey, 40, Color.BLACK, Fonts.main);
        this.addChild(this.cdkey);
        // x = 178 minus half the text width minus 5 centres the text on x 173; with a frame height
        // of 120 and text height of 40, y = 60 - 20 - 22 = 18.
        this.cdkey.setProperty("layout_x", (178f - this.cdkey.getWidth() / 2f - 5));
        this.cdkey.setProperty("layout_y", (frame.getRegionHeight() / 2f - this.cdkey.getHeight() / 2f - 22));

        this.title = new SpriteEntity(title);
        this.addChild(this.title);
        // The x is computed from the default title's width before any product texture is swapped
        // in, so a product image of a different width keeps this same x.
        this.title.setProperty("layout_x", (178f - this.title.getWidth() / 2f - 5));
        this.title.setProperty("layout_y", (frame.getRegionHeight() / 2f + 2));
        // The file checked is the directory plus "/cdkey_title_" + prefix + ".png", and the region
        // loaded is named by the same short prefix.
        if (!world.getAsset().exists(world.getAsset().getDirectory() + "/cdkey_title_" + productId + ".png")) {
            this.title.setVisibility(1);
        } else {
            this.title.setTextureRegion(world.getAsset().getTextureRegion("cdkey_title_" + productId));
        }

        // 未激活 点击可激活代金券
        if (cdkeyInfo.consumerId == 0) {
            this.cdkeyStatus = new SpriteEntity(cdkeysStats[0]);
            this.cdkeyStatus.addTouchListener(new ScaleTouchEffect(this.cdkeyStatus, 0.9f, 0.2f).setInterval(0.2f));
            this.cdkeyStatus.addTouchListener(new ClickListener() {
                @Override
                public void onClick(Entity e) {
                    world.playSound("click_1");
                    // The cdkey dialog gets the full productId, not the prefix before the
                    // underscore used for the title.
                    UiDialogCdkeyGame.getInstance().setArguments(cdkeyInfo.cdkey, cdkeyInfo.productId);
                    UiDialogCdkeyGame.getInstance().show();
                }
            });
        }
        // 已激活
        else {
            this.cdkeyStatus = new SpriteEntity(cdkeysStats[1]);
        }
        this.addChild(this.cdkeyStatus);
        // The status is centred on x 471 and centred vertically in the frame; a 100-wide sprite
        // gets x 421.
        this.cdkeyStatus.setProperty("layout_x", (471f - this.cdkeyStatus.getWidth() / 2f));
        this.cdkeyStatus.setProperty("layout_y", (frame.getRegionHeight() / 2f - this.cdkeyStatus.getHeight() / 2f));

    }

}

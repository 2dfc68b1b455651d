/*
 * Turns a sprite from the word-card dialog into its close button. The constructor copies the given
 * sprite and puts itself in the world in place of that sprite. initListeners must then be called
 * to add a click that closes the dialog with animation and a press-scale effect.
 */
package com.obmebex.lms.course.ui.dialog.wordcard.entity;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;
import com.obmebex.lms.course.ui.dialog.wordcard.UiDialogWordcardGame;
import com.obmebex.lms.course.ui.dialog.wordcard.UiDialogWordcardWorld;

/**
 * 取消按钮
 */
public class UiDialogWordcardCancelEntity extends SpriteEntity {
    private UiDialogWordcardWorld mWorld = UiDialogWordcardGame.getInstance().getWorld();

    public UiDialogWordcardCancelEntity(SpriteEntity sprite) {
        super(sprite);
        // The source sprite is taken out before this copy is added, so the world holds the button
        // instead of the sprite it was built from.
        mWorld.removeEntity(sprite);
        mWorld.addEntity(this);
    }

    public void initListeners() {
        addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                mWorld.closeWithAnimation();
            }
        });

        addTouchListener(new ScaleTouchEffect(this, 0.8f, 0.2f));
    }

}

package com.obmebex.lms.course.ui.dialog.payment.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.lms.course.ui.dialog.payment.UiDialogPaymentGame;
import com.obmebex.lms.course.ui.dialog.payment.UiDialogPaymentWorld;

/**
 * Two-state switch that starts enabled and shows regionOpen. Each click flips the state and
 * texture, then calls onSwitch.
 */
public abstract class DiscountSwitchEntity extends SpriteEntity{
    private UiDialogPaymentWorld world;
    private boolean isEnable;

    public DiscountSwitchEntity(TextureRegion regionClose, TextureRegion regionOpen) {
        super(regionOpen);
        this.world = (UiDialogPaymentWorld) UiDialogPaymentGame.getInstance().getWorld();
        isEnable = true;
        addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                if (isEnable){
                    setTextureRegion(regionClose);
                    isEnable = false;
                } else {
                    setTextureRegion(regionOpen);
                    isEnable = true;
                }
                // Runs after the flip, so isOn() inside onSwitch already returns the new
                // state.
                onSwitch();
            }
        });
    }

    public abstract void onSwitch();

    public boolean isOn() {
        return isEnable;
    }
}

/*
 * Builds the confirm dialog from its layout: a text of the game's message sits over the message
 * entity, and the ok and cancel buttons report to the game, which closes the dialog and runs the
 * confirm action only for ok. The game's message and cancel flag are read in init, so showConfirm
 * must set them before the dialog is shown.
 */
package com.obmebex.lib.gdx.core.ui.dialog.confirm;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

/**
 * The message ({@code message}) with a confirm ({@code ok}) and a cancel ({@code cancel}) button.
 */
public class UiDialogConfirmWorld extends DialogWorld {

    public UiDialogConfirmWorld(JadeAsset asset) {
        super(asset, GdxConfig.width, GdxConfig.height);
    }

    @Override
    public void init() {
        super.init();
        // The game of this world is cast to UiDialogConfirmGame; final so the click listeners can
        // capture it.
        final UiDialogConfirmGame confirmGame = (UiDialogConfirmGame) game;
        Entity place = findEntity("message");
        TextEntity message = new TextEntity(confirmGame.getMessage(), 32, Color.BLACK, Fonts.main);
        message.setCenterPosition(place.getCenterX(), place.getCenterY());
        // One step above the placeholder's z-order so the text draws on top of it.
        message.setZOrder(place.getZOrder() + 1);
        addEntity(message);
        findEntity("ok").addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                confirmGame.answer(true);
            }
        });
        Entity cancel = findEntity("cancel");
        // Visibility is 1 when the game asked to hide cancel and 0 otherwise; its listener is
        // added in both cases.
        cancel.setVisibility(confirmGame.isCancelHidden() ? 1 : 0);
        cancel.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                confirmGame.answer(false);
            }
        });
    }
}

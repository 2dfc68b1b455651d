/*
 * Letter card that takes the place of a placeholder sprite in the letter board world and, when
 * clicked, opens the word card dialog with its letter. The constructor copies from the
 * placeholder, removes the placeholder from the world and adds the card itself. setupTouch then
 * applies the lock look and attaches an empty touch listener, a click listener and a scale effect.
 */
package com.obmebex.lms.course.ui.dialog.letterboard.entity;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;
import com.obmebex.gdx.touch.TouchListener;
import com.obmebex.lms.course.ui.dialog.letterboard.UiDialogLetterboardGame;
import com.obmebex.lms.course.ui.dialog.letterboard.UiDialogLetterboardWorld;
import com.obmebex.lms.course.ui.dialog.wordcard.UiDialogWordcardGame;

/**
 * 字母卡片实体
 *
 */
public class UiDialogLetterboardEntity extends SpriteEntity {

    private String letter;
    private boolean isLock;

    /**
     * This field initializer runs before the constructor body dereferences mWorld, so the letter
     * board game's world must already exist whenever a card is built.
     */
    private UiDialogLetterboardWorld mWorld = UiDialogLetterboardGame.getInstance().getWorld();

    public UiDialogLetterboardEntity(SpriteEntity placeholder, String letter, boolean isLock) {
        super(placeholder);
        mWorld.removeEntity(placeholder);
        mWorld.addEntity(this);

        this.letter = letter;
        this.isLock = isLock;
    }

    public void setupTouch() {
        // Listeners are attached whether or not the card is locked; showLock only sets alpha to
        // 0.5 and turns touchability off.
        if (this.isLock) {
            this.showLock();
        }
        this.addTouchListener(new TouchListener() {
            @Override
            public void onTouchDown(Entity e, int pointer, float x, float y) {
            }

            @Override
            public void onTouchUp(Entity e, int pointer, float x, float y) {
            }
        });
        this.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity e) {
                openWordcard();
            }
        });
        this.addTouchListener(new ScaleTouchEffect(this, 0.8f, 0.2f));
    }

    private void showLock() {
        setAlpha(0.5f);
        setTouchable(false);
    }

    private void openWordcard() {
        UiDialogWordcardGame dialogGame = UiDialogWordcardGame.getInstance();
        // The letter, such as "c", is passed as the argument before show, so the word card dialog
        // receives it when it opens.
        dialogGame.setArguments(this.letter);
        dialogGame.show();
    }
}

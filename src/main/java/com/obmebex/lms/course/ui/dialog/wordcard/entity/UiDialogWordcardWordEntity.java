/*
 * A word card: a frame over a background texture that shows the word's picture and its localized
 * label, and plays the word's sound when tapped. The constructor only registers the card with the
 * word-card world, so callers must call buildContent and then initTouch. A locked card is faded to
 * half alpha and made untouchable.
 */
package com.obmebex.lms.course.ui.dialog.wordcard.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.locale.LocaleText;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;
import com.obmebex.gdx.widget.FrameLayout;
import com.obmebex.lms.course.ui.dialog.wordcard.UiDialogWordcardGame;
import com.obmebex.lms.course.ui.dialog.wordcard.UiDialogWordcardWorld;

public class UiDialogWordcardWordEntity extends FrameLayout {
    private static final float IMAGE_MARGIN_BOTTOM = 10f;

    private static final int TEXT_SIZE = 18;
    private static final float TEXT_MARGIN_TOP = 55f;

    private UiDialogWordcardWorld mWorld = UiDialogWordcardGame.getInstance().getWorld();
    private String word;
    private boolean isLock;

    /**
     * The word string is the one key for everything the card shows: the picture file
     * "<directory>/<word>.png", the locale text lookup and the sound name.
     */
    public UiDialogWordcardWordEntity(TextureRegion textureRegion, String word, boolean isLock) {
        super(new SpriteEntity(textureRegion));
        mWorld.addEntity(this);
        this.word = word;
        this.isLock = isLock;
    }

    /**
     * Adds the picture first and the label second, both centred in the frame.
     */
    public void buildContent() {
        // 图片
        SpriteEntity image = new SpriteEntity(mWorld.getAsset().getTextureRegion(mWorld.getAsset().getDirectory() + "/" + word + ".png"));
        image.setGravity(17);
        image.setMarginBottom(IMAGE_MARGIN_BOTTOM);
        // The origin is the image centre raised by the bottom margin. A 100x80 image gets origin
        // (50, 40 + 10) = (50, 50).
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2 + IMAGE_MARGIN_BOTTOM);
        addChild(image);
        // 单词名
        TextEntity text = new TextEntity(LocaleText.getText(word), TEXT_SIZE, Color.BLACK,
                mWorld.getAsset().createFontGenerator("shared/font/source_sans_pro_regular.ttf"));
        text.setGravity(17);
        text.setMarginTop(TEXT_MARGIN_TOP);
        // The label's origin sits below it by the top margin less half its height. A label 20 high
        // gets origin y = -(55 - 10) = -45.
        text.setOrigin(text.getWidth() / 2, -(TEXT_MARGIN_TOP - text.getHeight() / 2));
        addChild(text);
    }

    public void initTouch() {
        // Locking happens before the listeners are added, and the listeners are still attached to
        // a locked card. Only the untouchable flag keeps a locked card silent.
        if (isLock) {
            lock();
        }
        addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playWord();
            }
        });

        addTouchListener(new ScaleTouchEffect(this, 0.8f, 0.2f));
    }

    private void lock() {
        setAlpha(0.5f);
        setTouchable(false);
    }

    private void playWord() {
        // The sound is fetched by the bare word and played each time the card is clicked.
        mWorld.getAsset().getSound(word).play();
    }
}

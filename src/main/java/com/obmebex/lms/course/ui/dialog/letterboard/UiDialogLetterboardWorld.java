/*
 * Builds the letter board dialog. init makes a progress tracker for the "english" module, replaces
 * 26 placeholder entities named "select" with letter cards a to z, and adds a back button whose
 * click closes the game. Each card is locked unless its letter is unlocked for at least one of
 * days 1 to 6. enter adds an overlay after the base enter (empty here). leave schedules
 * game.finish to run half a second later through a timer task.
 */
package com.obmebex.lms.course.ui.dialog.letterboard;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.progress.ProgressTracker;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lms.course.ui.dialog.letterboard.entity.UiDialogLetterboardEntity;

/**
 * 字卡板对话框
 */
public class UiDialogLetterboardWorld extends DialogWorld {

    // 总字母数量
    private static final int LETTER_COUNT = 26;

    /**
     * Slot i holds the card for letter 'a' + i, so slot 0 is "a" and slot 25 is "z".
     */
    private UiDialogLetterboardEntity[] letterEntities = new UiDialogLetterboardEntity[LETTER_COUNT];
    private ProgressTracker letterChecker;

    public UiDialogLetterboardWorld(DialogAsset asset) {
        super(asset, GdxConfig.width, GdxConfig.height);
    }

    @Override
    public void init() {
        super.init();
        // The tracker must be built before addLetterButtons, because isLocked reads it for every
        // letter.
        letterChecker = new ProgressTracker(GameManagers.moduleManager.getModule("english"));

        this.addBackground();
        this.addLetterButtons();

        this.addBackButton();
    }

    @Override
    public void enter() {
        super.enter();

        this.addOverlay();
    }

    @Override
    public void leave() {
        super.leave();

        // finish is not called inside leave; a 0.5-second timer task runs it after the base leave
        // has returned.
        schedule(new Timer.Task() {
            @Override
            public void run() {
                game.finish();
            }
        }, 0.5f);
    }

    private void addBackButton() {
        String fileName = asset.commonPath + "/static.txt";
        String labelName = "back";
        // Only the first key frame of the "back" label in the common static.txt animation is used,
        // as a still button image.
        TextureRegion[] textureRegions = asset.getAnimation(fileName, labelName).getKeyFrames();

        SpriteEntity backEntity = new ButtonEntity(textureRegions[0]);
        backEntity.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity e) {
                game.close();
            }
        });
        backEntity.addTouchListener(new ScaleTouchEffect(backEntity, 0.8f, 0.2f));
        getUiLayer().add(backEntity);
    }

    private void addBackground() {

    }

    private void addLetterButtons() {
        for (int i = 0; i < letterEntities.length; i++) {
            String selectName = "select";
            // The layout must hold at least 26 entities named "select" in letter order, because
            // index i is paired with letter 'a' + i; for example, i = 2 gives "c".
            SpriteEntity baseEntity = (SpriteEntity) findEntityAt(selectName, i);

            String wordStr = String.valueOf((char) ('a' + i));
            // The card constructor swaps itself in for the placeholder. setupTouch is then called
            // so that the lock state passed here decides how the card looks and responds.
            letterEntities[i] = new UiDialogLetterboardEntity(baseEntity, wordStr, this.isLocked(wordStr));
            letterEntities[i].setupTouch();
        }

    }

    /**
     * 只要有一天课程课件解锁，该字母卡片就会解锁
     *
     * @param letter 字母
     * @return 该字母是否上锁
     */
    private boolean isLocked(String letter) {
        // Days 1 to 6 are tried in turn; for "b" that means isUnlocked("b", "b1") up to
        // isUnlocked("b", "b6"), and the first true result returns unlocked.
        for (int i = 0; i < 6; i++) {
            String day = String.valueOf(i + 1);
            if (letterChecker.isUnlocked(letter, letter + day)) {
                return false;
            }
        }
        return true;
    }

    private void addOverlay() {

    }
}

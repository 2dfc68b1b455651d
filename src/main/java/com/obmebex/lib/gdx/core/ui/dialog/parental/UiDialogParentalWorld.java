/*
 * Sets up the parental gate each time init runs: a fresh random sum goes on the question entity
 * and three candidate totals go on the answer entities. Each answer button tells the game whether
 * it was the right one, and the game closes the gate and runs the granted action only for the
 * right answer.
 */
package com.obmebex.lib.gdx.core.ui.dialog.parental;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

/**
 * Shows a sum ({@code question}) and three answers ({@code answer_0..2}), one of them right.
 */
public class UiDialogParentalWorld extends DialogWorld {

    private static final int ANSWERS = 3;

    public UiDialogParentalWorld(JadeAsset asset) {
        super(asset, GdxConfig.width, GdxConfig.height);
    }

    @Override
    public void init() {
        super.init();
        int a = GdxUtil.randomInt(10, 20, true);
        int b = GdxUtil.randomInt(10, 20, true);
        // Picks which of the three buttons carries the true sum.
        int rightAnswer = GdxUtil.randomInt(ANSWERS);
        addLabel(findEntity("question"), a + " + " + b + " = ?");
        for (int i = 0; i < ANSWERS; i++) {
            // Captured per button so each listener reports its own outcome.
            final boolean right = i == rightAnswer;
            Entity answer = findEntityAt("answer", i);
            // Answers step by 3 around the sum. With a = 12, b = 15 and rightAnswer = 1, the
            // buttons show 24, 27 and 30, and only index 1 shows the true 27, so the three values
            // are always distinct.
            addLabel(answer, String.valueOf(a + b + (i - rightAnswer) * 3));
            answer.addTouchListener(new ClickListener() {
                @Override
                public void onClick(Entity entity) {
                    ((UiDialogParentalGame) game).answer(right);
                }
            });
        }
    }

    /**
     * Adds a label centred on the placeholder and one z-order above it, so the text draws over the
     * placeholder.
     */
    private void addLabel(Entity place, String text) {
        TextEntity label = new TextEntity(text, 48, Color.BLACK, Fonts.main);
        label.setCenterPosition(place.getCenterX(), place.getCenterY());
        label.setZOrder(place.getZOrder() + 1);
        addEntity(label);
    }
}

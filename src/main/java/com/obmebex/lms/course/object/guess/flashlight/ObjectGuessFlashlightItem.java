/*
 * Builds the item list for the flashlight game. For each answer argument in order it draws a set
 * of choices and appends it, so the world reads round n's choices as the block that starts at
 * CHOICE_COUNT * n. buildChoices redraws until a set holds at most one answer name.
 */
package com.obmebex.lms.course.object.guess.flashlight;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ObjectGuessFlashlightItem extends JadeItem {

    public ObjectGuessFlashlightItem(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeItemInfo[] getItemInfos() {
        List<JadeItemInfo> items = new ArrayList<JadeItemInfo>();

        // 添加答案
        for (int i = 0; i < getGame().getArguments().length; i++) {
            // Argument order sets the order of the choice blocks, matching the order in which the
            // world plays the answers.
            items.addAll(buildChoices(getGame().getArguments()[i]));
        }
        return items.toArray(new JadeItemInfo[items.size()]);
    }

    /**
     * 根据答案生成选项
     */
    private List<JadeItemInfo> buildChoices(String answer) {
        String[] answers = getGame().getArguments();
        int answerCount;
        List<JadeItemInfo> choices;
        // Whole picks are redrawn rather than patched: with answers {cat, dog}, a pick of cat,
        // dog, pen counts 2 and is drawn again; cat, pen, cup counts 1 and is kept; a pick with a
        // count of 0 is also kept.
        do {
            answerCount = 0;
            choices = selectItems(answer, ObjectGuessFlashlightWorld.CHOICE_COUNT);

            // 统计选项中属于答案的个数
            for (int a = 0; a < choices.size(); a++) {
                if (GdxConfig.DEBUG) Gdx.app.log(ObjectGuessFlashlightWorld.TAG, "the answer is  :" + choices.get(a).Name);
                for (int i = 0; i < answers.length; i++) {
                    if (GdxConfig.DEBUG) Gdx.app.log(ObjectGuessFlashlightWorld.TAG, "it is :" + answers[i]);
                    // An answer listed twice counts twice, so a choice with that name alone gives
                    // answerCount = 2 and forces another pick.
                    if (choices.get(a).Name.equals(answers[i])) {
                        answerCount++;
                    }
                }
            }

            Gdx.app.log("objectFindIdenticalWorld", "loop! ");
            // 如果answerCount超过1说明不正确。
        } while (answerCount > 1);

        // 设置选项
        return choices;
    }
}

package com.obmebex.lms.course.object.guess.web;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ObjectGuessWebItem extends JadeItem {

    public ObjectGuessWebItem(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeItemInfo[] getItemInfos() {
        // 产生题库，每道题目对应一组选项
        List<JadeItemInfo> selection = new ArrayList<>();
        int roundCount = ObjectGuessWebWorld.roundCount;
        int choiceCount = ObjectGuessWebWorld.choiceCount;
        // Infos are laid out round by round, choiceCount per round. Round r fills indexes
        // r*choiceCount up to (r+1)*choiceCount, which is the slice showRound reads. With 3 and 3,
        // that gives 9 infos. getArguments() needs at least roundCount entries.
        for (int round = 0; round < roundCount; round++) {
            List<JadeItemInfo> itemChoices = selectItems(getGame().getArguments()[round], choiceCount);
            selection.addAll(itemChoices);
        }
        return selection.toArray(new JadeItemInfo[selection.size()]);
    }
}

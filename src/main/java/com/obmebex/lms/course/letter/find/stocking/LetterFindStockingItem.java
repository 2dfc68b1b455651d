/*
 * Builds the item list for the stocking game. Each argument after the first is an answer item, and
 * random filler items are added until the list reaches SOCK_LIMIT. The first argument is the
 * target letter, and fillers are rejected if they start with it or, for x, contain it anywhere, so
 * no filler matches the target.
 */
package com.obmebex.lms.course.letter.find.stocking;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LetterFindStockingItem extends JadeItem {

    public LetterFindStockingItem(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeItemInfo[] getItemInfos() {
        List<JadeItemInfo> itemData = new ArrayList<JadeItemInfo>();
        List<String> answers = Arrays.asList(getGame().getArguments());
        // Drops the target letter. With only one argument the answer list is empty.
        answers = answers.subList(1, answers.size());
        String letter = getGame().getArguments()[0];
        for (int i = 0; i < answers.size(); i++) {
            itemData.add(getItemInfo(answers.get(i)));
        }
        // 用不含目标字母的随机物品补齐
        if (!letter.equals("x")) {
            while (itemData.size() < LetterFindStockingWorld.SOCK_LIMIT) {
                JadeItemInfo itemInfo = randomItemInfo();
                if (!itemInfo.Name.startsWith(letter)) {
                        itemData.add(itemInfo);
                }
            }
        } else {
            // For x the test is containment anywhere in the name, so a name like box is rejected
            // even though it does not start with x.
            while (itemData.size() < LetterFindStockingWorld.SOCK_LIMIT) {
                JadeItemInfo itemInfo = randomItemInfo();
                if (!containsChar(itemInfo.Name, 'x')) {
                        itemData.add(itemInfo);
                }
            }
        }

        return itemData.toArray(new JadeItemInfo[itemData.size()]);
    }

    /**
     * Returns true on the first match. An empty string gives false.
     */
    private boolean containsChar(String string, char letter) {
        boolean isContain = false;
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == letter) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }
}

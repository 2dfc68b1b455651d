/*
 * Picks the options shown in a blend round, keyed by the first game argument. For "fruit", the
 * options are items whose first attribute is "no", plus fruit_a and fruit_b. For any other name,
 * they are random items other than that name and the two fruits, plus the named item twice. The
 * options are shuffled before they are returned.
 */
package com.obmebex.lms.course.food.story.blend;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.util.ListShuffler;

import java.util.ArrayList;
import java.util.List;

public class FoodStoryBlendItem extends JadeItem {

    public FoodStoryBlendItem(JadeGame<?, ?> jadeGame) {
        super(jadeGame);
    }

    @Override
    public JadeItemInfo[] getItemInfos() {
        String testItemName = this.getGame().getArguments()[0];
        // With 9 options, the shuffler is asked for 7 items and the other two are added by hand.
        List<JadeItemInfo> itemInfoList = selectItems(testItemName, 9);
        return itemInfoList.toArray(new JadeItemInfo[itemInfoList.size()]);
    }


    @Override
    public List<JadeItemInfo> selectItems(String testItemName, int optionNumber) {

        List<JadeItemInfo> optionItems = new ArrayList<JadeItemInfo>();

        if( testItemName.equals("fruit")) {

            List<JadeItemInfo> itemInfoList = new ArrayList<JadeItemInfo>();

            for( int i = 0; i < this.getAllItemInfos().size(); i++) {
                // Only the first attribute is checked, so every item must have at least one
                // attribute.
                if(this.getAllItemInfos().get(i).Attributes[0].equals("no")) {
                    itemInfoList.add(this.getAllItemInfos().get(i));
                }
            }

            optionItems.addAll(ListShuffler.pick(itemInfoList, optionNumber - 2));
            optionItems.add(getItemInfo("fruit_a"));
            optionItems.add(getItemInfo("fruit_b"));
            ListShuffler.shuffle(optionItems);

        }
        else {
            List<JadeItemInfo> excludeItemInfoList = new ArrayList<JadeItemInfo>();
            excludeItemInfoList.add(getItemInfo(testItemName));
            excludeItemInfoList.add(getItemInfo("fruit_a"));
            excludeItemInfoList.add(getItemInfo("fruit_b"));
            // The test item and both fruits are passed as exclusions, and the test item is then
            // added twice below.
            optionItems.addAll(ListShuffler.pickRandomExcluding(getAllItemInfos(), optionNumber - 2, excludeItemInfoList));

            optionItems.add(getItemInfo(testItemName));
            optionItems.add(getItemInfo(testItemName));
            ListShuffler.shuffle(optionItems);
        }
        return optionItems;
    }

}

/*
 * Supplies the supermarket game's item list by passing the game arguments to generateItems with a
 * count of 10 and returning the resulting list as an array.
 */
package com.obmebex.lms.course.object.find.supermarket;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;

import java.util.List;

public class ObjectFindSupermarketItem extends JadeItem {

    public ObjectFindSupermarketItem(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeItemInfo[] getItemInfos() {

        List<JadeItemInfo> itemInfoList = generateItems(getGame().getArguments(),  10);

        return itemInfoList.toArray(new JadeItemInfo[itemInfoList.size()]);
    }

}

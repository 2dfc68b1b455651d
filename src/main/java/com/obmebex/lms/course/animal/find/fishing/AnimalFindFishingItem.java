/*
 * Selects FISH_COUNT items for the target word; if fewer come back, toArray leaves the remaining
 * slots of the eight-element array null.
 */
package com.obmebex.lms.course.animal.find.fishing;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;

import java.util.List;

public class AnimalFindFishingItem extends JadeItem {

    public AnimalFindFishingItem(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeItemInfo[] getItemInfos() {

        List<JadeItemInfo> list = selectItems(getGame().getArguments()[0], AnimalFindFishingWorld.FISH_COUNT);

        return list.toArray(new JadeItemInfo[AnimalFindFishingWorld.FISH_COUNT]);
    }
}

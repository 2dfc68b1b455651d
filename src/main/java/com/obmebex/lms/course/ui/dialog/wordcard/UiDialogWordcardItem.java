/*
 * Loads the word-card items for the game and keeps only those whose letter attribute matches the
 * game's first argument. Callers then ask for one day's items, which are filtered from that kept
 * subset on each call.
 */
package com.obmebex.lms.course.ui.dialog.wordcard;

import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前关卡的图片和对应的属性,有：单词和天数
 */
public class UiDialogWordcardItem extends JadeItem {

    /**
     * Column positions in each item's Attributes array: letter, day number and word name.
     */
    public static final int INDEX_LETTER = 0;
    public static final int INDEX_DAY = 1;
    public static final int INDEX_WORD = 2;

    private static UiDialogWordcardItem instance;
    public static UiDialogWordcardItem getInstance() {
        if (instance == null) {
            instance = new UiDialogWordcardItem();
        }
        return instance;
    }

    private List<JadeItemInfo> items = new ArrayList<>();

    /**
     * The letter filter runs once here, so arguments must already be set on the game and later
     * argument changes do not affect this object.
     */
    public UiDialogWordcardItem() {
        super(UiDialogWordcardGame.getInstance());

        filterByLetter(UiDialogWordcardGame.getInstance().getArguments()[0]);
    }

    private void filterByLetter(String letter) {
        for (JadeItemInfo info : getItemInfos()) {
            String infoLetter = info.Attributes[INDEX_LETTER];
            if (letter.equals(infoLetter)) {
                items.add(info);
            }
        }
    }

    /**
     * Scans the letter-filtered items and returns a new list each call; an unknown day gives an
     * empty list, and days are compared as strings, so "01" does not match "1".
     */
    public List<JadeItemInfo> getItemsByDay(String day) {
        List<JadeItemInfo> filtered =  new ArrayList<>();
        for (JadeItemInfo item : items) {
            String itemDay = item.Attributes[INDEX_DAY];
            if (day.equals(itemDay)) {
                filtered.add(item);
            }
        }
        return filtered;
    }
}

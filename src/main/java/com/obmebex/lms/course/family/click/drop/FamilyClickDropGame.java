/*
 * Provides one lazily created click-drop game, tying its world and asset types together and
 * reporting the asset info type.
 */
package com.obmebex.lms.course.family.click.drop;

import com.obmebex.lms.course.family.base.FamilyGameBaseGame;

public class FamilyClickDropGame extends FamilyGameBaseGame<FamilyClickDropWorld, FamilyClickDropAsset> {

    private static FamilyClickDropGame instance;

    public static FamilyClickDropGame getInstance() {
        if (instance == null) {
            instance = new FamilyClickDropGame();
        }
        return instance;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}

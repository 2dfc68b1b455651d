/*
 * Binds the shoot world to its asset set and exposes one shared game object, through which the
 * containers reach the active world.
 */
package com.obmebex.lms.course.family.select.shoot;

import com.obmebex.lms.course.family.base.FamilyGameBaseGame;

public class FamilySelectShootGame extends FamilyGameBaseGame<FamilySelectShootWorld, FamilySelectShootAsset> {

    private static FamilySelectShootGame instance;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static FamilySelectShootGame getInstance() {
        if (instance == null) {
            instance = new FamilySelectShootGame();
        }
        return instance;
    }
    
    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}

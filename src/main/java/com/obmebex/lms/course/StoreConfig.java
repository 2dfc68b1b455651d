/*
 * Supplies store settings through ModuleInfo, taking names and flags from AppConfig and
 * ProductNames. The constructor fills the static bundleName, alphabetUnits and bundleUnits, so
 * those fields stay null until the first instance is created and each new instance overwrites
 * them. getLetterUnits and getProductUnits return those arrays, so they reflect the last
 * constructor run.
 */
package com.obmebex.lms.course;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.store.ModuleInfo;
import com.obmebex.lms.course.store.ProductNames;

/**
 * Store module related config
 *
 */
public class StoreConfig implements ModuleInfo {

    public static String bundleName;
    public static String[] alphabetUnits;
    public static String[] bundleUnits;

    public StoreConfig() {
        // iOS uses the bundle id all; every other platform, and the case where Gdx.app is not yet
        // set, uses bundle.
        if (Gdx.app != null && Gdx.app.getType() == Application.ApplicationType.iOS) {
            bundleName = "all";
        } else {
            bundleName = "bundle";
        }


        bundleUnits = new String[]{
                bundleName
        };

        // The 26 letters plus the bundle id, 27 entries in all, returned by getLetterUnits.
        alphabetUnits = new String[]{
                "a",
                "b",
                "c",
                "d",
                "e",
                "f",
                "g",
                "h",
                "i",
                "j",
                "k",
                "l",
                "m",
                "n",
                "o",
                "p",
                "q",
                "r",
                "s",
                "t",
                "u",
                "v",
                "w",
                "x",
                "y",
                "z",
                bundleName
        };
    }

    @Override
    public String getAppName() {
        return AppConfig.courseId;
    }

    @Override
    public String getVersion() {
        return AppConfig.configVersion;
    }

    @Override
    public String[] getLetterUnits() {
        return alphabetUnits;
    }

    @Override
    public String getProductName(String productId) {

        return ProductNames.getName(productId);
    }

    @Override
    public String[] getProductUnits(String productId) {
        // The bundle product covers ALL_UNITS; any other product id maps to the one-element
        // bundleUnits array.
        return productId.equals(bundleName) ? ALL_UNITS : bundleUnits;
    }

    @Override
    public boolean isProductEnabled(String productId) {
        return AppConfig.analyticsEnabled;
    }

    @Override
    public boolean isProductVisible(String productId) {
        return AppConfig.purchaseEnabled;
    }

    @Override
    public boolean isSpecialUnit(String productId, String unitId) {
        // productId is ignored; with the default unitIds of {a1}, only unit a1 counts as special.
        for(int i=0; i<AppConfig.unitIds.length; i++){
            if(AppConfig.unitIds[i].equals(unitId)){
                return true;
            }
        }
        return false;
    }

    /**
     * 产品号映射，目前直接返回原产品号
     */
    @Override
    public String getProductId(String lessonName) {
        return lessonName;
    }

    /**
     * 除 z4、z5、z6 外的课程均为可玩课程
     *
     * @param name
     * @return
     */
    public boolean isPlayableLesson(String name) {
        // name must be non-null, since equals is called on it.
        return (!name.equals("z4") && !name.equals("z5") && !name.equals("z6"));
    }
}

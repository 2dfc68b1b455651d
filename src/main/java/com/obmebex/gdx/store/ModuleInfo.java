package com.obmebex.gdx.store;

/**
 * A course module sold in the store: its products and the units they unlock.
 */
public interface ModuleInfo {

    /** The units a product unlocks when it unlocks them all. */
    String[] ALL_UNITS = new String[0];

    String getAppName();

    String getVersion();

    String[] getLetterUnits();

    String getProductName(String productId);

    /** The products whose purchase also unlocks this product's units. */
    String[] getProductUnits(String productId);

    boolean isProductEnabled(String productId);

    boolean isProductVisible(String productId);

    /** Whether a unit is open without a purchase. */
    boolean isSpecialUnit(String productId, String unitId);

    String getProductId(String lessonName);
}

/*
 * Holds one payment dialog game, reachable through getInstance and referenced only weakly, so it
 * can be collected when nothing else holds it. The world reads the module id and product ids from
 * this shared instance in its init, so callers must set them before the dialog starts. The asset
 * and the world are created from this game and read the variant from its first argument. The type
 * comes from AssetInfo.TYPE.
 */
package com.obmebex.lms.course.ui.dialog.payment;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogPaymentGame extends DialogGame {

    private static WeakReference<UiDialogPaymentGame> cachedInstance = null;
    public static final String VARIANT_ONE = "one";
    public static final String VARIANT_TWO = "two";

    private String moduleId;
    private String[] products;

    public static UiDialogPaymentGame getInstance() {
        // Once the weak reference is cleared, a fresh instance is created and cached, so any
        // module id and products set earlier are gone.
        UiDialogPaymentGame instance = cachedInstance == null ? null : cachedInstance.get();
        if (instance == null) {
            instance = new UiDialogPaymentGame();

            cachedInstance = new WeakReference<>(instance);
        }

        return instance;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getCourseName() {
        return "english";
    }

    @Override
    public UiDialogPaymentWorld createWorld() {
        return new UiDialogPaymentWorld((DialogAsset) currentAsset);
    }

    @Override
    public UiDialogPaymentAsset createAsset() {
        return new UiDialogPaymentAsset(this);
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String[] getProducts() {
        return products;
    }

    public void setProducts(String... products) {
        this.products = products;
    }
}

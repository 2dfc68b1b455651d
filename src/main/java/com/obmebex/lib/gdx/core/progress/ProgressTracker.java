package com.obmebex.lib.gdx.core.progress;

import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.store.ModuleInfo;

/**
 * What of a module is unlocked: a unit is open when it is free, or when its product, or a product
 * that includes it, has been bought.
 */
public class ProgressTracker {

    private final ModuleInfo module;

    public ProgressTracker(ModuleInfo module) {
        this.module = module;
    }

    public boolean isUnlocked(String productId, String unitId) {
        if (module.isSpecialUnit(productId, unitId) || GameManagers.payment.isPurchased(module.getAppName(), productId)) {
            return true;
        }
        for (String including : module.getProductUnits(productId)) {
            if (GameManagers.payment.isPurchased(module.getAppName(), including)) {
                return true;
            }
        }
        return false;
    }

    /** Offers the product of a unit, and the bundle that includes it when there is one. */
    public void requestPurchase(String productId, String unitId, String bundleName) {
        if (bundleName == null || bundleName.equals(productId)) {
            showPayment(module.getAppName(), productId);
        } else {
            showPayment(module.getAppName(), productId, bundleName);
        }
    }

    /** Shows the products on offer; screens that sell override this. */
    public void showPayment(String moduleId, String... productIds) {
    }
}

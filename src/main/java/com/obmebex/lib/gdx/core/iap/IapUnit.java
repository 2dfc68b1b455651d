package com.obmebex.lib.gdx.core.iap;

import com.obmebex.gdx.assets.AssetLoaderConfig;
import com.obmebex.gdx.event.object.DLCInstallEvent;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.manager.ToastManager;
import com.obmebex.lib.gdx.core.Texts;
import com.obmebex.lib.gdx.core.progress.ProgressTracker;

/**
 * A unit on sale (a lesson): open when it is paid (or free) and its content is on the device.
 * Launching it opens it, offers it for sale, or downloads its content.
 */
public class IapUnit {

    private final String courseId;
    private final String productId;
    private final String unitId;
    private final ProgressTracker tracker;

    public IapUnit(String courseId, String productId, String unitId, ProgressTracker tracker) {
        this.courseId = courseId;
        this.productId = productId;
        this.unitId = unitId;
        this.tracker = tracker;
    }

    public String getProductId() {
        return productId;
    }

    public String getUnitId() {
        return unitId;
    }

    /** Paid for, or free. */
    public boolean isPaid() {
        return tracker.isUnlocked(productId, unitId);
    }

    /** Paid and its content (the unit's lesson table) on the device. */
    public boolean isAvailable() {
        return isPaid() && AssetLoaderConfig.local(courseId + "/lesson/" + unitId + ".json").exists();
    }

    public void launch() {
        if (isAvailable()) {
            onUnlocked(productId, unitId);
        } else if (!isPaid()) {
            purchase();
        } else {
            download();
        }
    }

    /** Fetches the unit's content pack, then announces it installed. */
    private void download() {
        try {
            GameManagers.loader.downloadPack(unitId);
            GameManagers.eventBus.post(new DLCInstallEvent(unitId));
        } catch (RuntimeException e) {
            ToastManager.getInstance().show(Texts.loadFailed);
        }
    }

    public void purchase() {
        tracker.requestPurchase(productId, unitId, null);
    }

    public void onUnlocked(String productId, String unitId) {
    }
}

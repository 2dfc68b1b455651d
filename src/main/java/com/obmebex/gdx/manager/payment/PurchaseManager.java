package com.obmebex.gdx.manager.payment;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.callback.Callback;
import com.obmebex.gdx.event.EventBus;
import com.obmebex.gdx.event.object.IapSyncEvent;
import com.obmebex.gdx.manager.Services;
import com.obmebex.gdx.manager.ToastManager;
import com.obmebex.lib.gdx.core.Texts;
import com.obmebex.lib.payment.PaymentListener;
import com.obmebex.lib.payment.model.PaymentResult;

/**
 * Buys products through the billing service; a purchase that goes through, in the app or in WeChat,
 * is posted as an {@link IapSyncEvent} so screens refresh what is unlocked.
 */
public class PurchaseManager implements PaymentListener {

    private final Services services;
    private final EventBus eventBus;

    public PurchaseManager(Services services, EventBus eventBus) {
        this.services = services;
        this.eventBus = eventBus;
    }

    /** Whether the user owns a product; false without a billing service. */
    public boolean isPurchased(String moduleId, String productId) {
        BillingService billing = services.get(BillingService.class);
        return billing != null && billing.isPurchased(moduleId, productId);
    }

    public void purchase(String moduleId, String productId, boolean useCoins) {
        BillingService billing = services.get(BillingService.class);
        if (billing == null) {
            ToastManager.getInstance().show(Texts.loadFailed);
            return;
        }
        billing.purchase(moduleId, productId, useCoins, new Callback() {
            @Override
            public void onSuccess() {
                sync();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastManager.getInstance().show(Texts.loadFailed);
            }
        });
    }

    /** A payment that ended outside the app (WeChat): a paid one (code 0) syncs, any other says it failed. */
    @Override
    public void onPaymentResult(PaymentResult result) {
        if (result.getCode() == 0) {
            sync();
        } else {
            ToastManager.getInstance().show(Texts.loadFailed);
        }
    }

    private void sync() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                eventBus.post(new IapSyncEvent());
            }
        });
    }
}

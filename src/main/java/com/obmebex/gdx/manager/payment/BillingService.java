package com.obmebex.gdx.manager.payment;

import com.obmebex.gdx.callback.Callback;

/**
 * The store that sells a module's products and knows which ones the user owns.
 */
public interface BillingService {

    boolean isPurchased(String moduleId, String productId);

    void purchase(String moduleId, String productId, boolean useCoins, Callback callback);
}

/*
 * Loads each registered module's products from the catalogue into one map keyed
 * "appName/productId", with one request per module. A single outcome goes to the load callback,
 * and a shared countdown and failure flag decide when it is given.
 */
package com.obmebex.gdx.manager.product;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.loader.LoadCallback;
import com.obmebex.gdx.loader.Loadable;
import com.obmebex.gdx.manager.Services;
import com.obmebex.gdx.store.ModuleInfo;
import com.obmebex.gdx.store.StoreRegistry;
import com.obmebex.ws.auth.data.v2.ClientProduct;
import com.obmebex.ws.payment.client.api.Callback;
import com.obmebex.ws.payment.client.api.service.ProductCatalog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The products of every registered module, as the product catalogue lists them.
 */
public class ProductManager implements Loadable {

    private final Services services;
    private final Map<String, ProductInfo> products = new HashMap<>();

    public ProductManager(Services services) {
        this.services = services;
    }

    /** Lists the products of every module; succeeds once all modules are listed. */
    @Override
    public void load(final LoadCallback callback) {
        ProductCatalog catalog = services.get(ProductCatalog.class);
        final List<ModuleInfo> modules = StoreRegistry.INSTANCE.getModules();
        // A registry with no modules also counts as a failure, so the callback is never left
        // waiting on zero requests.
        if (catalog == null || modules.isEmpty()) {
            callback.onFailure(new IllegalStateException("no product catalogue"));
            return;
        }
        // One-element arrays let the anonymous callbacks change these counters. With modules A and
        // B, pending starts at 2; A's success drops it to 1 and B's drops it to 0, which reports
        // success.
        final int[] pending = {modules.size()};
        final boolean[] failed = {false};
        for (final ModuleInfo module : modules) {
            catalog.listProductsByGame(GdxConfig.channel, module.getAppName(), new Callback<List<ClientProduct>>() {
                @Override
                public void onSuccess(List<ClientProduct> result) {
                    // The list replaces the module's products: one no longer listed is no longer on sale.
                    products.keySet().removeIf(key -> key.startsWith(module.getAppName() + "/"));
                    for (ClientProduct p : result) {
                        // Keys carry the slash, so clearing the prefix "A/" for module A leaves
                        // the "AB/..." products of a module AB alone.
                        products.put(module.getAppName() + "/" + p.productId, new ProductInfo(p.productId, p.promotion,
                                p.localizedPrice, p.originalPrice, p.coinPrice, p.amount, p.maxCoins, p.discounted));
                    }
                    if (--pending[0] == 0 && !failed[0]) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Only the first failure is reported; later successes still store their
                    // products but, with failed set, stay silent.
                    if (!failed[0]) {
                        failed[0] = true;
                        callback.onFailure(t);
                    }
                }
            });
        }
    }

    /** A loaded product, or null. */
    public ProductInfo getProduct(String moduleId, String productId) {
        // moduleId must be the app name the module was loaded under, or nothing is found.
        return products.get(moduleId + "/" + productId);
    }
}

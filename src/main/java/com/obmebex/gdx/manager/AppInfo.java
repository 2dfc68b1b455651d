package com.obmebex.gdx.manager;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.manager.product.ProductInfo;

/**
 * What this app is, as a product.
 */
public class AppInfo {

    /** The app as a product, named after the course it runs. */
    public ProductInfo getProduct() {
        return new ProductInfo(GdxConfig.appType, null, null, null, null, null, null, false);
    }
}

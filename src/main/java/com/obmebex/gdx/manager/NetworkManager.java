package com.obmebex.gdx.manager;

import java.util.function.BooleanSupplier;

/**
 * Whether the device is online, as the platform reports it.
 */
public class NetworkManager {

    private final BooleanSupplier connectivity;

    public NetworkManager(BooleanSupplier connectivity) {
        this.connectivity = connectivity;
    }

    public boolean isConnected() {
        return connectivity.getAsBoolean();
    }

    public void showDisconnectedTip() {
        ToastManager.getInstance().show("请检查网络连接");
    }
}

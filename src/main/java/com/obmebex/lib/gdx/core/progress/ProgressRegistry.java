package com.obmebex.lib.gdx.core.progress;

import java.util.ArrayList;
import java.util.List;

/**
 * The progress providers of the app; registering one again changes nothing.
 */
public class ProgressRegistry {

    private static ProgressRegistry instance;

    private final List<ProgressProvider> providers = new ArrayList<>();

    public static ProgressRegistry getInstance() {
        if (instance == null) {
            instance = new ProgressRegistry();
        }
        return instance;
    }

    public void register(ProgressProvider provider) {
        if (!providers.contains(provider)) {
            providers.add(provider);
        }
    }

    /** The mean progress of the registered providers. */
    public float getProgress() {
        float sum = 0;
        for (ProgressProvider provider : providers) {
            sum += provider.getProgress();
        }
        return providers.isEmpty() ? 0 : sum / providers.size();
    }
}

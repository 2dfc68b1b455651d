package com.obmebex.gdx.store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The course modules of the app, by name.
 */
public enum StoreRegistry {
    INSTANCE;

    private final Map<String, ModuleInfo> modules = new LinkedHashMap<>();

    /** Registers a module under its app name. */
    public void register(ModuleInfo module) {
        modules.put(module.getAppName(), module);
    }

    public ModuleInfo getModule(String name) {
        return modules.get(name);
    }

    public List<ModuleInfo> getModules() {
        return new ArrayList<>(modules.values());
    }
}

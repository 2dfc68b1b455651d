package com.obmebex.gdx.manager;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds service implementations declared in {@code META-INF/services}.
 */
public class Services {

    private final Map<Class<?>, Object> cache = new ConcurrentHashMap<>();

    /** The first implementation of {@code type} found by {@link ServiceLoader} (kept), or null. */
    public <T> T get(Class<T> type) {
        Object found = cache.get(type);
        if (found == null) {
            Iterator<T> it = ServiceLoader.load(type, type.getClassLoader()).iterator();
            if (!it.hasNext()) {
                return null;
            }
            found = it.next();
            Object previous = cache.putIfAbsent(type, found);
            if (previous != null) {
                found = previous;
            }
        }
        return type.cast(found);
    }
}

package com.obmebex.gdx.loader;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads several {@link Loadable}s together.
 */
public final class Loaders {

    private Loaders() {
    }

    /**
     * Starts every load at once. {@code callback} succeeds once all have succeeded; a failing load is
     * started again up to {@code retries} times, after which {@code callback} fails (once; later
     * results are ignored).
     */
    public static void loadAll(final LoadCallback callback, final int retries, Loadable... loadables) {
        if (loadables == null || loadables.length == 0) {
            callback.onSuccess();
            return;
        }
        final AtomicInteger remaining = new AtomicInteger(loadables.length);
        final AtomicBoolean finished = new AtomicBoolean();
        for (Loadable loadable : loadables) {
            load(loadable, Math.max(0, retries), remaining, finished, callback);
        }
    }

    private static void load(final Loadable loadable, final int retriesLeft, final AtomicInteger remaining,
            final AtomicBoolean finished, final LoadCallback callback) {
        final AtomicBoolean answered = new AtomicBoolean();
        loadable.load(new LoadCallback() {
            @Override
            public void onSuccess() {
                if (answered.compareAndSet(false, true) && remaining.decrementAndGet() == 0
                        && finished.compareAndSet(false, true)) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (!answered.compareAndSet(false, true) || finished.get()) {
                    return;
                }
                if (retriesLeft > 0) {
                    load(loadable, retriesLeft - 1, remaining, finished, callback);
                } else if (finished.compareAndSet(false, true)) {
                    callback.onFailure(t);
                }
            }
        });
    }
}

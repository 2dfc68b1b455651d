package com.obmebex.gdx.callback;

/**
 * Outcome of an operation without a result.
 */
public interface Callback {

    /** The operation succeeded. */
    void onSuccess();

    /** The operation failed. */
    void onFailure(Throwable t);
}

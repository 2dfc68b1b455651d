package com.obmebex.ws.payment.client.api;

/**
 * Result of a payment web-service call.
 *
 * @param <T> the type of the result
 */
public interface Callback<T> {

    /** The call succeeded with {@code result}. */
    void onSuccess(T result);

    /** The call failed. */
    void onFailure(Throwable t);
}

package com.obmebex.ws.payment.api.client;

/**
 * Result of a web-service request.
 *
 * @param <T> the type of the response
 */
public interface ResponseCallback<T> {

    /** The request succeeded with {@code result}. */
    void onSuccess(T result);

    /** The request failed. */
    void onFailure(Throwable t);
}

package com.obmebex.lib.payment;

import com.obmebex.lib.payment.model.PaymentResult;

/**
 * Receives the outcome of a payment.
 */
public interface PaymentListener {

    /** A payment ended with {@code result}. */
    void onPaymentResult(PaymentResult result);
}

package com.obmebex.lib.payment.model;

/**
 * Outcome of a payment: the payment type (1 = WeChat), a result code (0 = success; 1 sending
 * failed, 3 other error, 5 cancelled, 6 denied, 7 unsupported, 8 banned) and an optional message.
 */
public class PaymentResult {

    private final int type;
    private final int code;
    private final String message;

    public PaymentResult(int type, int code) {
        this(type, code, null);
    }

    public PaymentResult(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    /** The message of the payment channel, or null. */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PaymentResult[type=" + type + ", code=" + code + ", message=" + message + "]";
    }
}

package com.obmebex.lib.payment.handler.wechat;

import android.app.Activity;
import android.content.Context;

import com.obmebex.lib.payment.PaymentListener;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.model.PaymentResult;

/**
 * Handles the end of a WeChat payment.
 */
public final class WechatPayHandler {

    /** Payment type of WeChat pay in {@link PaymentResult}. */
    public static final int TYPE_WECHAT = 1;

    private static final WechatPayHandler INSTANCE = new WechatPayHandler();

    private WechatPayHandler() {
    }

    /** The single handler; the context is not kept. */
    public static WechatPayHandler getInstance(Context context) {
        return INSTANCE;
    }

    /** Reports a successful payment to the payment listener, if any, and closes the pay-result activity. */
    public void onPaySuccess(Activity activity) {
        PaymentListener listener = PaymentManager.getInstance().getPaymentListener();
        if (listener != null) {
            listener.onPaymentResult(new PaymentResult(TYPE_WECHAT, 0));
        }
        activity.finish();
    }
}

package com.obmebex.lib.payment;

/**
 * Holds the payment settings the host activity gives at start and the listener that receives
 * payment results.
 */
public final class PaymentManager {

    private static final PaymentManager INSTANCE = new PaymentManager();

    private volatile String payType;
    private volatile String moduleId;
    private volatile String channel;
    private volatile String courseId;
    private volatile String androidPackage;
    private volatile String wechatAppId;
    private volatile String publicKey;
    private volatile String verifyUrl;
    private volatile PaymentListener paymentListener;

    private PaymentManager() {
    }

    /** The single payment manager. */
    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the payment settings of the host app. */
    public void init(String payType, String moduleId, String channel, String courseId, String androidPackage,
            String wechatAppId, String publicKey, String verifyUrl) {
        this.payType = payType;
        this.moduleId = moduleId;
        this.channel = channel;
        this.courseId = courseId;
        this.androidPackage = androidPackage;
        this.wechatAppId = wechatAppId;
        this.publicKey = publicKey;
        this.verifyUrl = verifyUrl;
    }

    /** The WeChat app id, or null when WeChat pay is not set up. */
    public String getWechatAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    /** The listener of payment results, or null. */
    public PaymentListener getPaymentListener() {
        return paymentListener;
    }

    public void setPaymentListener(PaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }
}

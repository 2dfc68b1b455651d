/*
 * Holds app-wide settings as public static fields that other classes read directly, such as
 * StoreConfig reading courseId, configVersion, analyticsEnabled, purchaseEnabled and unitIds. None
 * of the fields is final, so values can be reassigned at runtime and readers see the change on
 * their next access; requirePayment and singleCourse start as false.
 */
package com.obmebex.lms.course;

/**
 * APP 设置类
 *
 */
public class AppConfig {

    /**
     * 课程类型
     */
    public static String courseId = "english";

    /**
     * 课程包名称
     */
    public static String packageName = "com.obmebex.lms.course";

    /**
     * StoreConfig.isProductEnabled returns this value for every product id.
     */
    public static boolean analyticsEnabled = true;

    /**
     * StoreConfig.isProductVisible returns this value for every product id.
     */
    public static boolean purchaseEnabled = true;

    /**
     * 是否需要购买
     */
    public static boolean requirePayment;

    /**
     * 是否只支持一套课程
     */
    public static boolean singleCourse;

    public static String analyticsKey = "YOUR_ANALYTICS_APP_KEY";

    public static String analyticsSecret = "YOUR_ANALYTICS_APP_SECRET";

    public static String analyticsTrackingId = "YOUR_TRACKING_ID";

    public static String pushAppId = "YOUR_PUSH_APP_ID";

    public static String statAppId = "YOUR_STAT_APP_ID";

    /**
     * 支付公钥
     */
    public static String paymentPublicKey = "YOUR_PAYMENT_PUBLIC_KEY";

    /**
     * Android 包名
     */
    public static String androidPackageName = "com.obmebex.lms.english.android";

    /**
     * 微信APP ID
     */
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";

    /**
     * 配置版本号
     */
    public static String configVersion = "v1.2";

    /**
     * 商品编号列表
     */
    public static String[] unitIds = {"a1"};

    /**
     * 字母表商品个数
     */
    public static int alphabetSize = 26;
}

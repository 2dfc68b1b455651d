/*
 * Chooses the texts for the finish, storage-full and product-info messages once, when the class is
 * first loaded. When Language.getLocale() is Locale.CHINESE they are Chinese, and for any other
 * locale English; a later locale change does not update them.
 */
package com.obmebex.lms.course;

import com.obmebex.gdx.lang.LocalizedMessages;
import com.obmebex.gdx.locale.Language;

import java.util.Locale;

/**
 * 信息配置
 *
 */
public class CourseMessages extends LocalizedMessages {

    public static String congratsMessage;
    public static String storageFullMessage;
    public static String productInfoUnavailableMessage;
    static {
        if (Language.getLocale() == Locale.CHINESE) {
            congratsMessage = "太棒了，你已经到终点了！";
            storageFullMessage = "存储空间不够";
            productInfoUnavailableMessage = "无法获取产品信息，请检查网络后重试";
        } else {
            congratsMessage = "Congratulations, you have reached the end!";
            storageFullMessage = "Not enough space";
            productInfoUnavailableMessage = "Product information is not available. Please check network and try again.";
        }
    }
}

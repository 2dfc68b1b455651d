/*
 * Picks the core library's texts once, when the class is first loaded: Chinese when
 * Language.getLocale() returns the Locale.CHINESE object, English otherwise; later locale changes
 * leave them unchanged.
 */
package com.obmebex.lib.gdx.core;

import com.obmebex.gdx.locale.Language;

import java.util.Locale;

/**
 * Texts the core library shows.
 */
public class Texts {

    public static String loading;
    public static String loadFailed;
    public static String retry;
    public static String cancel;

    static {
        if (Language.getLocale() == Locale.CHINESE) {
            loading = "加载中...";
            loadFailed = "加载失败";
            retry = "重试";
            cancel = "取消";
        } else {
            loading = "Loading...";
            loadFailed = "Loading failed";
            retry = "Retry";
            cancel = "Cancel";
        }
    }
}

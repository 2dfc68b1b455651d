package com.obmebex.lms.course.store;

import com.obmebex.gdx.locale.Language;

import java.util.Locale;

/**
 * Display names of the course's products: one per letter, and the bundle of them all.
 */
public class ProductNames {

    public static String getName(String productId) {
        boolean chinese = Language.getLocale() == Locale.CHINESE;
        if (productId.length() == 1) {
            return (chinese ? "字母 " : "Letter ") + productId.toUpperCase();
        }
        return chinese ? "全部字母" : "All letters";
    }
}

package com.obmebex.lms.course;

/**
 * 字体设置
 *
 */
public class FontConfig {

    /**
     * 默认字体路径
     */
    public static final String DEFAULT_FONT_PATH = "shared/font/default.ttf";

    /**
     * 正文字体路径
     */
    public static final String BODY_FONT_PATH = "shared/font/source_sans_pro_regular.ttf";
}

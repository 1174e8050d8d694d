package com.ralreno.crmpd.core.config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds fixed settings: upload type names, the local encoding and locale, and a lookup of date
 * format patterns by key.
 */
public class AppConfig {
    public static final String UPLOAD_TYPE_IMP = "imp";

    public static final String UPLOAD_TYPE_UP = "up";

    /** 本地语言标识 */
    private static String encoding = "GBK";

    /** 本地语言环境 */
    private static Locale locale = new Locale(encoding);

    /** 日期格式 */
    private static Map datePattern = new HashMap();

    static {
        datePattern.put("yyyy", "yyyy");
        datePattern.put("HHmmss", "HHmmss");
        datePattern.put("yyyyMMddHHmmss", "yyyyMMddHHmmss");
        datePattern.put("MM", "MM");
        datePattern.put("dd", "dd");
        datePattern.put("yyyyMMdd", "yyyyMMdd");
        // Keys ending in 2 map to the dashed form, so "yyyyMMdd2" gives "yyyy-MM-dd" rather than
        // the compact pattern.
        datePattern.put("yyyyMMdd2", "yyyy-MM-dd");
        datePattern.put("yyyyMM", "yyyyMM");
        datePattern.put("yyyyMMddHH", "yyyyMMddHH");
        datePattern.put("yyyyMMddHHmmss2", "yyyy-MM-dd HH:mm:ss");
    }

    private AppConfig() {
    }

    public static Locale getLocale() {
        return locale;
    }

    /**
     * Returns null for any key not registered in the static block.
     */
    public static String getDatePatternValue(String key) {
        return (String) datePattern.get(key);
    }

}

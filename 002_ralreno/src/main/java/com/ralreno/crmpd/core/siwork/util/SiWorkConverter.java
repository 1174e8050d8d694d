/*
 * Decides whether a class counts as a simple value or a bean, and converts values through the
 * shared XWorkConverter, turning its no-conversion marker into null; one shared instance serves
 * all callers.
 */
package com.ralreno.crmpd.core.siwork.util;

import com.opensymphony.xwork.util.XWorkConverter;

import java.util.Date;
import java.util.HashMap;

import ognl.OgnlRuntime;

/**
 * 简单类型的判断与转换，转换交给XWorkConverter
 */
public class SiWorkConverter {

    private static final SiWorkConverter instance = new SiWorkConverter();

    public static SiWorkConverter getInstance() {
        return instance;
    }

    /**
     * 基本类型、包装类型、String、数字和日期为简单类型，其余按bean处理
     */
    public boolean checkPrimitiveTypes(Class type) {
        // Boolean and Character are listed separately because they do not extend Number;
        // subclasses of Date such as java.sql.Timestamp pass the Date check.
        return type.isPrimitive() || type == String.class || type == Boolean.class || type == Character.class
                || Number.class.isAssignableFrom(type) || Date.class.isAssignableFrom(type);
    }

    /**
     * 转换不了时返回null（日期按当前Locale的SHORT格式解析）
     */
    public Object convertValue(Object value, Class toType) {
        // A new empty context map is built for each call.
        Object result = XWorkConverter.getInstance().convertValue(new HashMap(), value, toType);
        return result == OgnlRuntime.NoConversionPossible ? null : result;
    }
}

/*
 * Substitutes bracketed keys in the SQL text with their values, scanning left to right and
 * resuming after each inserted value.
 */
package com.ralreno.crmpd.core.pagelist.adapter.util;

import java.util.Map;

/**
 * 将sql模板中的 [key] 直接替换为key的值（文本替换，不作绑定参数）；没有值的留给SqlBuilder报错。
 */
public class TokenReplaceTextManipulator implements TextManipulator {

    public StringBuffer manipulate(StringBuffer query, Map whereClause) {
        int start, end = 0;
        while ((start = query.indexOf("[", end)) >= 0 && (end = query.indexOf("]", start)) >= 0) {
            String key = query.substring(start + 1, end);
            Object value = whereClause.get(key);
            if (value instanceof String[]) {
                value = ((String[]) value).length > 0 ? ((String[]) value)[0] : null;
            }
            if (value != null) {
                query.replace(start, end + 1, value.toString());
                // Resuming after the inserted value means brackets inside a value are not expanded
                // again. With no value, end stays at the closing bracket and the scan moves on.
                end = start + value.toString().length();
            }
        }
        return query;
    }
}

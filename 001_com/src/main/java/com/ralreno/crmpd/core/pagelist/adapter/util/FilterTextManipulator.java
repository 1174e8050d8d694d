/*
 * Resolves optional SQL fragments in place. It always takes the leftmost opening marker and
 * repeats until none remains.
 */
package com.ralreno.crmpd.core.pagelist.adapter.util;

import java.util.Map;

/**
 * 处理sql模板中的 /~key: text~/ ：key有值（非空）时保留text，否则整段去掉。
 */
public class FilterTextManipulator implements TextManipulator {

    public StringBuffer manipulate(StringBuffer query, Map whereClause) {
        int start;
        while ((start = query.indexOf("/~")) >= 0) {
            int end = query.indexOf("~/", start);
            int colon = query.indexOf(":", start);
            // Fails when the closing marker or the colon is missing, or when the colon lies past
            // the close.
            if (end < 0 || colon < 0 || colon > end) {
                throw new IllegalArgumentException("bad /~key: ...~/ in sql: " + query);
            }
            String key = query.substring(start + 2, colon).trim();
            // Example: with name="x", "a /~name: and n=1~/" keeps " and n=1". If name is blank or
            // absent, the fragment becomes empty text.
            String text = hasValue(whereClause.get(key)) ? query.substring(colon + 1, end) : "";
            query.replace(start, end + 2, text);
        }
        return query;
    }

    private boolean hasValue(Object value) {
        if (value instanceof String[]) {
            value = ((String[]) value).length > 0 ? ((String[]) value)[0] : null;
        }
        return value != null && value.toString().trim().length() > 0;
    }
}

/*
 * Builds the parameter map that ValueListInfo reads, so that several tables on one page can each
 * carry their own paging and sort parameters.
 */
package com.ralreno.crmpd.core.pagelist;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 从request取查询参数：单值为String，多值为String[]。
 * tableId非空时，分页排序参数只取以tableId结尾的（如pagingPageT1），去掉后缀后放入。
 */
public class ValueListRequestUtil {

    private static final String[] PAGING_KEYS = {ValueListInfo.PAGING_PAGE, ValueListInfo.PAGING_NUMBER_PER,
            ValueListInfo.SORT_COLUMN, ValueListInfo.SORT_DIRECTION};

    public static Map getRequestParameterMap(HttpServletRequest request, String tableId) {
        Map map = new HashMap();
        boolean hasId = tableId != null && tableId.length() > 0;
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            String[] values = request.getParameterValues(name);
            Object value = values.length == 1 ? (Object) values[0] : values;
            // With a tableId, unsuffixed paging keys are dropped so they cannot override the
            // table-specific ones.
            if (hasId && isPagingKey(name)) {
                continue;
            }
            // Example with tableId T1: pagingPageT1=3 is stored as pagingPage=3. nameT1 keeps its
            // full name because "name" is not a paging key.
            if (hasId && name.endsWith(tableId) && isPagingKey(name.substring(0, name.length() - tableId.length()))) {
                name = name.substring(0, name.length() - tableId.length());
            }
            map.put(name, value);
        }
        return map;
    }

    private static boolean isPagingKey(String name) {
        for (int i = 0; i < PAGING_KEYS.length; i++) {
            if (PAGING_KEYS[i].equals(name)) return true;
        }
        return false;
    }
}

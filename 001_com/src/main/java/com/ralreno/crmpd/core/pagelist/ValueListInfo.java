/*
 * Turns a raw request parameter map into paging and sorting settings plus filters. The constructor
 * copies the map and moves the two paging keys into int fields. It then rewrites the sort keys in
 * place, so sortColumn is either absent or trimmed non-empty text, and sortDirection is always
 * "asc" or "desc".
 */
package com.ralreno.crmpd.core.pagelist;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 分页、排序信息和查询条件。
 * 构造时从参数中取出pagingPage、pagingNumberPer；其余参数均为filters，
 * 其中sortColumn和sortDirection("asc"/"desc")供sql模板的[sortColumn] [sortDirection]使用。
 */
public class ValueListInfo implements Serializable {

    public static final String PAGING_PAGE = "pagingPage";
    public static final String PAGING_NUMBER_PER = "pagingNumberPer";
    public static final String SORT_COLUMN = "sortColumn";
    public static final String SORT_DIRECTION = "sortDirection";
    public static final Integer ASCENDING = Integer.valueOf(1);
    public static final Integer DESCENDING = Integer.valueOf(-1);

    private Map filters;
    private int pagingPage;
    private int pagingNumberPer;
    private int totalNumberOfEntries = 0;
    private int numPageType = 0;

    public ValueListInfo(Map parameters) {
        filters = new HashMap(parameters);
        pagingPage = toInt(filters.remove(PAGING_PAGE), 1);
        // A missing or non-numeric page size means Integer.MAX_VALUE, which puts everything on one
        // page. A missing page number means page 1.
        pagingNumberPer = toInt(filters.remove(PAGING_NUMBER_PER), Integer.MAX_VALUE);
        setPrimarySortColumn(toStr(filters.get(SORT_COLUMN)));
        String dir = toStr(filters.get(SORT_DIRECTION));
        // Only "desc" in any case, or "-1", gives descending; anything else, including a missing
        // value, becomes "asc". Example: a value of ["DESC "] is trimmed to "DESC" and stored as
        // "desc".
        setPrimarySortDirection("desc".equalsIgnoreCase(dir) || "-1".equals(dir) ? DESCENDING : ASCENDING);
    }

    // 请求参数可能是String[]，取第一个
    private static String toStr(Object o) {
        if (o instanceof String[]) {
            // An empty array counts as no value.
            o = ((String[]) o).length > 0 ? ((String[]) o)[0] : null;
        }
        return o == null ? null : o.toString().trim();
    }

    private static int toInt(Object o, int def) {
        String s = toStr(o);
        try {
            // Empty text falls back to def, as does any unparsable number. Example: toInt("abc",
            // 1) returns 1.
            return s == null || s.length() == 0 ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String getSortingColumn() {
        return (String) filters.get(SORT_COLUMN);
    }

    public void setPrimarySortColumn(String column) {
        if (column == null || column.length() == 0) {
            filters.remove(SORT_COLUMN);
        } else {
            filters.put(SORT_COLUMN, column);
        }
    }

    public void setPrimarySortDirection(Integer direction) {
        // Any Integer other than DESCENDING, including null, is stored as "asc".
        filters.put(SORT_DIRECTION, DESCENDING.equals(direction) ? "desc" : "asc");
    }

    public int getPagingNumberPer() {
        return pagingNumberPer;
    }

    public void setPagingNumberPer(int pagingNumberPer) {
        this.pagingNumberPer = pagingNumberPer;
    }

    public int getPagingPage() {
        return pagingPage;
    }

    public Map getFilters() {
        return filters;
    }

    public int getTotalNumberOfEntries() {
        return totalNumberOfEntries;
    }

    public void setTotalNumberOfEntries(int totalNumberOfEntries) {
        this.totalNumberOfEntries = totalNumberOfEntries;
    }

    public void setNumPageType(int numPageType) {
        this.numPageType = numPageType;
    }
}

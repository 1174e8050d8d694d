/*
 * Base for adapters that build a ValueList for a named entry. It holds defaults exposed through
 * getters: a page size starting at Integer.MAX_VALUE, an optional sort column, and a sort
 * direction that starts ascending.
 */
package com.ralreno.crmpd.core.pagelist.adapter;

import com.ralreno.crmpd.core.pagelist.ValueList;
import com.ralreno.crmpd.core.pagelist.ValueListInfo;

/**
 * adapter的默认分页和排序设置。defaultSortDirection为"asc"或"desc"。
 */
public abstract class AbstractValueListAdapter {

    private int defaultNumberPerPage = Integer.MAX_VALUE;
    private String defaultSortColumn;
    private Integer defaultSortDirection = ValueListInfo.ASCENDING;

    public abstract ValueList getValueList(String name, ValueListInfo info);

    public int getDefaultNumberPerPage() {
        return defaultNumberPerPage;
    }

    public void setDefaultNumberPerPage(int defaultNumberPerPage) {
        this.defaultNumberPerPage = defaultNumberPerPage;
    }

    public String getDefaultSortColumn() {
        return defaultSortColumn;
    }

    public void setDefaultSortColumn(String defaultSortColumn) {
        this.defaultSortColumn = defaultSortColumn;
    }

    public Integer getDefaultSortDirectionInteger() {
        return defaultSortDirection;
    }

    public void setDefaultSortDirection(String direction) {
        // Any text other than "desc" in any case, null included, selects ascending.
        this.defaultSortDirection = "desc".equalsIgnoreCase(direction) ? ValueListInfo.DESCENDING : ValueListInfo.ASCENDING;
    }
}

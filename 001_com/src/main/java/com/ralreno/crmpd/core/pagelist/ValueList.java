/*
 * Contract for one page of results: the rows, their paging info, and one-pass iteration over the
 * rows.
 */
package com.ralreno.crmpd.core.pagelist;

import java.util.List;

/**
 * 一页查询结果及其分页信息。
 */
public interface ValueList {

    public ValueListInfo getValueListInfo();

    public List getList();

    public boolean hasNext();

    public Object next();
}

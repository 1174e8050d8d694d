/*
 * Single entry point for fetching a page of results by entry name.
 */
package com.ralreno.crmpd.core.pagelist;

/**
 * 按条目名称取得一页查询结果。
 */
public interface ValueListHandler {

    public ValueList getValueList(String name, ValueListInfo info);
}

/*
 * Serializable holder for one page of rows and the total row count, both set only by the
 * constructor.
 */
package com.ralreno.crmpd.core.ijdbc.page;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果：总记录数和当前页的行
 */
public class PageVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count;

	private List list;

	public PageVo(int count, List list) {
		this.count = count;
		this.list = list;
	}

	public int getCount() {
		return count;
	}

	public List getList() {
		return list;
	}
}

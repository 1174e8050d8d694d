/*
 * Generates DB2-specific SQL: it wraps a query to return an inclusive row range, builds a
 * next-sequence-value statement, and flags the helper ROWNUM_ column.
 */
package com.ralreno.crmpd.core.ijdbc.support;

/**
 * DB2SqlBuilder功能：即其生成目标数据库SQL
 * 
 * 
 * 
 */
public class DB2SqlBuilder implements DataBaseSqlBuilder {

	public boolean ignoreCol(String colName) {
		// Exact, case-sensitive match; null returns false.
		if ("ROWNUM_".equals(colName)) //$NON-NLS-1$
			return true;
		return false;
	}

	public String genSql(String sql, int beginRow, int endRow) {
		// Paging is skipped only when both bounds are the sentinels; one sentinel alone still
		// wraps the query.
		if (beginRow == Integer.MIN_VALUE && endRow == Integer.MAX_VALUE)
			return sql;

		StringBuffer sqlBuffer = new StringBuffer(
				"select * from (select row_.*,rownumber() over() as rownum_ from (") //$NON-NLS-1$
				.append(sql).append(") as row_ " //$NON-NLS-1$
						+ ") where rownum_<=").append(endRow).append( //$NON-NLS-1$
						" and rownum_>=").append(beginRow);//$NON-NLS-1$
		return sqlBuffer.toString();
	}
	
	public String sequenceSql(String seqName) {
		return new StringBuffer("VALUES NEXTVAL FOR ").append(seqName).toString();
	}

	/* (非 Javadoc)
	 * @see com.ralreno.crmpd.core.ijdbc.support.DataBaseSqlBuilder#isCursor()
	 */
	public boolean isCursor() {
		return false;
	}

}

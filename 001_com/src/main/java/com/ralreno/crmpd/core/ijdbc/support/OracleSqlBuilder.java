/*
 * Generates Oracle-specific SQL: a rownum-based paging wrapper, a sequence nextval query against
 * dual, and the ROWNUM_ column flag.
 */
package com.ralreno.crmpd.core.ijdbc.support;

public class OracleSqlBuilder implements DataBaseSqlBuilder {

    public boolean ignoreCol(String colName) {
        if ("ROWNUM_".equals(colName)) //$NON-NLS-1$
            return true;
        return false;
    }

    public String genSql(String sql, int beginRow, int endRow) {
        // Paging is skipped only when both bounds are the sentinel values.
        if (beginRow == Integer.MIN_VALUE
                && endRow == Integer.MAX_VALUE)
            return sql;
        // The inner filter caps at endRow and the outer one keeps rownum_ >= beginRow; for 11 and
        // 20 that returns rows 11 to 20, both ends inclusive.
        StringBuffer sqlBuffer = new StringBuffer(
                "select * from ( select row_.*, rownum rownum_ from ( ") //$NON-NLS-1$
                .append(sql).append(") row_ where rownum <= ") //$NON-NLS-1$
                .append(endRow).append(") where rownum_ >= ").append(beginRow);//$NON-NLS-1$
        return sqlBuffer.toString();
    }
    
    public String sequenceSql(String seqName) {
		return new StringBuffer("select ").append(seqName).append(".nextval from dual").toString();
	}

	/* (非 Javadoc)
	 * @see com.ralreno.crmpd.core.ijdbc.support.DataBaseSqlBuilder#isCursor()
	 */
	public boolean isCursor() {
		return false;
	}

}

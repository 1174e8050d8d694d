package com.ralreno.crmpd.core.ijdbc.support;

/**
 * SqlBuilder生成渲染功能用
 * 
 */
public interface DataBaseSqlBuilder {
    /**
     * 忽略分页列，主要是ORACLE用,是分页时才有效
     * rownum_ 列名字
     * 
     * @param colName col、
     * @return boolean
     */
    boolean ignoreCol(String colName);

    /**
     * 生成逻辑分页SQL
     * 
     * @param sql sql
     * @param beginRow starttRow >=1 OR MINVALUE
     * @param endRow endRow>= maxrow OR MAXVALUE
     * @return String
     */
    String genSql(String sql, int beginRow, int endRow);

    /**
	 * 删除序列
	 * @param seqName
	 * @return
	 */
	String sequenceSql(String seqName);

	/**
	 * 获取文档通用响应
	 * @return
	 */
	boolean isCursor();
}

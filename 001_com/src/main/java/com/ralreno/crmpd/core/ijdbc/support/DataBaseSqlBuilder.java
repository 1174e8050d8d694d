package com.ralreno.crmpd.core.ijdbc.support;

/**
 * SqlBuilderÉú³ÉäÖÈ¾¹¦ÄÜÓÃ
 * 
 */
public interface DataBaseSqlBuilder {
    /**
     * ºöÂÔ·ÖÒ³ÁÐ£¬Ö÷ÒªÊÇORACLEÓÃ,ÊÇ·ÖÒ³Ê±²ÅÓÐÐ§
     * rownum_ ÁÐÃû×Ö
     * 
     * @param colName col¡¢
     * @return boolean
     */
    boolean ignoreCol(String colName);

    /**
     * Éú³ÉÂß¼­·ÖÒ³SQL
     * 
     * @param sql sql
     * @param beginRow starttRow >=1 OR MINVALUE
     * @param endRow endRow>= maxrow OR MAXVALUE
     * @return String
     */
    String genSql(String sql, int beginRow, int endRow);

    /**
	 * É¾³ýÐòÁÐ
	 * @param seqName
	 * @return
	 */
	String sequenceSql(String seqName);

	/**
	 * »ñÈ¡ÎÄµµÍ¨ÓÃÏìÓ¦
	 * @return
	 */
	boolean isCursor();
}

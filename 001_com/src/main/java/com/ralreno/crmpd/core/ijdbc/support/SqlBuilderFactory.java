/*
 * Picks one DataBaseSqlBuilder from configuration and caches it. An explicit class name wins;
 * otherwise a database name chooses DB2 or Oracle.
 */
package com.ralreno.crmpd.core.ijdbc.support;

import com.ralreno.crmpd.core.util.SystemUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 用于生成sqlBuilder
 * 
 * 
 */
public class SqlBuilderFactory {

    private static final Log log = LogFactory.getLog(SqlBuilderFactory.class);
    /**
     * Set only after a successful instantiation, so a failed call leaves it null and the next call
     * retries.
     */
    private static DataBaseSqlBuilder sb;

    /**
     * 获取sqlBuilder对象
     * 
     * @return SqlBuilder
     */
    public static DataBaseSqlBuilder newInstance() {
        if (sb != null)
            return sb;
        try {
            Class clazz = null;
            String dbClass = SystemUtils.getConfigByMap("DEFAULT_DB_CLASS_IMPL");
            String db = SystemUtils.getConfigByMap("DEFAULT_DB_CLASS");
            // DEFAULT_DB_CLASS_IMPL takes precedence; that class needs a public no-argument
            // constructor and must implement DataBaseSqlBuilder.
            if (dbClass != null
                    && !"".equals(dbClass)) {
                clazz = Class.forName(dbClass);
            } else if (db != null
                    && !"".equals(db)) {
                // Lowercased so 'DB2' also matches; any other non-empty value selects Oracle.
                db = db.toLowerCase();
                if ("db2".equals(db)) 
                    //$NON-NLS-1$
                    clazz = DB2SqlBuilder.class;
                else
                    clazz = OracleSqlBuilder.class;
            } else {
                throw new RuntimeException(//$NON-NLS-1$
                        "DEFAULT_DB_CLASS and DEFAULT_DB_CLASS_IMPL is null!!!");
            }
            sb = (DataBaseSqlBuilder) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including the missing-config exception above, is rethrown here.
            throw new RuntimeException(new StringBuffer(//$NON-NLS-1$
                    "DataBaseSqlBuilder is error; error msg : ").append(e//$NON-NLS-1$
                    .getMessage()).toString());
        }
        return sb;
    }

}

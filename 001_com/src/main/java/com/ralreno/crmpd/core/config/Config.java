package com.ralreno.crmpd.core.config;

import com.ralreno.crmpd.core.util.SystemUtils;

/**
 * Reads runtime settings from SystemUtils configuration into static fields when the class is first
 * initialized: JDBC row buffering, page size, default database type, JNDI provider settings and
 * FTP upload options. All fields are final except JDBC_MAX_ROW, which resetJdbcMaxRow can reload.
 */
public class Config {
  /** 是否允许将行读取之后放入堆,如果允许,请参阅JDBC_MAX_ROW */
   public final static boolean JDBC_TUNING=Boolean.valueOf(SystemUtils.getConfigByMap("JDBC_TUNING")).booleanValue();
  /** 如果JDBC_TUNING为true,则设置这个参数,来控制将读取到的行放入内存中 */
   public static int JDBC_MAX_ROW=Integer.parseInt(SystemUtils.getConfigByMap("JDBC_MAX_ROW"));

   public static final String EMPTY_STRING = "N/A";
   /**
    * Integer.parseInt throws on a missing or non-numeric PAGE_SIZE, which makes class
    * initialization fail.
    */
   public static final int PAGE_SIZE = Integer.parseInt(SystemUtils.getConfigByMap("PAGE_SIZE"));

   public static final String DEFAULT_DB_CLASS = SystemUtils.getConfigByMap("DEFAULT_DB_CLASS");
   public static final String ORACLE = "oracle";
   public static final String SYBASE = "sybase";
   /**
    * DEFAULT_DB_CLASS must be present, since calling equals on null throws during initialization;
    * the comparison is case-sensitive, so "Oracle" sets neither flag.
    */
   public static final boolean isOracleDefault1 = DEFAULT_DB_CLASS.equals(ORACLE);
   public static final boolean isSybaseDefault1 = DEFAULT_DB_CLASS.equals(SYBASE);
   public static final String SQLSERVEr = "sqlserver";
   public static final String DB2 = "db2";
   public static final String MYSQL = "mysql";

   public static final String DEFAULT_PROVIDER_URL = SystemUtils.getConfigByMap("DEFAULT_PROVIDER_URL");
   public static final String INITIAL_CONTEXT_FACTORY = SystemUtils.getConfigByMap("INITIAL_CONTEXT_FACTORY");
   /**
    * Re-reads and re-parses JDBC_MAX_ROW; a non-numeric value throws NumberFormatException to the
    * caller and leaves the old value in place.
    */
   public static void resetJdbcMaxRow(){
       JDBC_MAX_ROW=Integer.parseInt(SystemUtils.getConfigByMap("JDBC_MAX_ROW"));
   }

   //ftp配置
   public static final String USE_FTP = SystemUtils.getConfigByMap("USE_FTP");//true则代表将本地文件上传到FTP，false无动作
   public static final String USE_FTP_USERNAME = SystemUtils.getConfigByMap("USE_FTP_USERNAME");
   public static final String USE_FTP_PASSWORD = SystemUtils.getConfigByMap("USE_FTP_PASSWORD");
   public static final String USE_FTP_HOST = SystemUtils.getConfigByMap("USE_FTP_HOST");
   /**
    * An empty or absent port becomes -1, and "21" becomes 21; since "".equals(null) is false, a
    * null value still reaches the null check and takes the -1 branch.
    */
   public static final int USE_FTP_PORT = Integer.parseInt("".equals(SystemUtils.getConfigByMap("USE_FTP_PORT"))||SystemUtils.getConfigByMap("USE_FTP_PORT")==null?"-1":SystemUtils.getConfigByMap("USE_FTP_PORT"));
   public static final String USE_FTP_PATH = SystemUtils.getConfigByMap("USE_FTP_PATH");//用本地上传的文件路径

   /**
    * Printing PAGE_SIZE forces the static configuration to load, so this shows whether the
    * settings parse.
    */
   public static void main(String[] args){
   	System.out.println("test="+PAGE_SIZE);
   }
}

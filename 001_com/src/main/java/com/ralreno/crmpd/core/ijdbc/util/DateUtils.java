package com.ralreno.crmpd.core.ijdbc.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 与Java和数据库有关的日期工具类
 * 
 */
public class DateUtils {
    /** 日期格式化，yyyy-MM-dd*/
    private static SimpleDateFormat shortFormatter = new SimpleDateFormat(
    		"yyyy-MM-dd");
    /** 日期格式化，yyyy-MM-dd HH:mm:ss*/
    private static SimpleDateFormat longFormatter = new SimpleDateFormat(
    		"yyyy-MM-dd HH:mm:ss");
    /**
     * 取当前系统时间，用于当前系统的SQL语句的执行时比较方便
     * @return 标准日期时间字符串，yyyy-MM-dd HH:mm:ss
     */
    public final static String getNowTime() {
    	// A new formatter is made on each call; the default locale and time zone apply.
    	SimpleDateFormat formatter = new SimpleDateFormat(
    			"yyyy-MM-dd HH:mm:ss");
    	return formatter.format(new Date());
    }
    
    /**
     * 返回指定格式的当前时间
     * @param partern 格式化信息
     * @return 当前时间的字符串
     */
    public final static String getNowTime(String partern) {
    	SimpleDateFormat formatter = new SimpleDateFormat(partern);
    	return formatter.format(new Date());
    }
    
    /**
     * 用给定的日期/时间构造器获取当前时间
     * @param formatter 给定的日期/时间构造器
     * @return 当前时间的字符串
     */
    public final static String getNowTime(SimpleDateFormat formatter) {
    	return formatter.format(new Date());
    }

    /**
     * 将Date变成String，格式yyyy-MM-dd
     * @param dDate dDate
     * @return String
     */
    public static String dateToSimpleString(Date dDate) {
    	if (dDate == null)
    		return null;
    	return dateToString(dDate, "yyyy-MM-dd");
    }
    /**
     * 将Date变成String，格式yyyy-MM-dd HH:mm:ss
     * @param dDate dDate
     * @return String
     */
    public static String dateToString(Date dDate) {
    	if (dDate == null)
    		return null;
    	return dateToString(dDate, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 将Date按给定格式变成String
     * @param pattern 格式
     * @param dDate dDate
     * @return String
     */
    public static String dateToString(Date dDate, String pattern) {
    	if (dDate == null)
    		return null;
        // An invalid pattern throws IllegalArgumentException here, outside the try; only
        // formatting failures return null.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            return formatter.format(dDate);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 将String变成Date，格式为yyyy-MM-dd
     * @param dateStr dDate
     * @return Date
     */
    public static Date simpleStringToDate(String dateStr) {
        // Null input and unparsable text both give null. Parsing is lenient and stops at the
        // pattern's end, so "2004-13-01" yields 2005-01-01 and trailing text is ignored.
        if (dateStr == null)
            return null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return formatter.parse(dateStr);
        } catch (java.text.ParseException ex) {
            return null;
        }
    }

    /**
     * 将String变成Date，格式为yyyy-MM-dd HH:mm:ss
     * @param dateStr dDate
     * @return Date
     */
    public static Date stringToDate(String dateStr) {
        if (dateStr == null)
            return null;
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            return formatter.parse(dateStr);
        } catch (java.text.ParseException ex) {
            return null;
        }
    }
    
    /**
     * 将String按给定格式变成Date
     * @param pattern 格式
     * @param dateStr dateStr
     * @return Date
     */
    public static Date stringToDate(String dateStr, String pattern) {
        if (dateStr == null)
            return null;
        // An invalid pattern throws here. Only text that cannot be parsed returns null.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            return formatter.parse(dateStr);
        } catch (java.text.ParseException ex) {
            return null;
        }
    }
    /**
     * String转成Timestamp
     * @param dateStr 格式yyyy-MM-dd HH:mm:ss
     * @return 转换后的Timestamp
     */
    public static synchronized Timestamp strToTimestamp(String dateStr) {
        if (dateStr == null)
            return null;
        try {
            // Parses with the class-level longFormatter rather than a new instance, so the method is
            // synchronized. Text that does not parse returns null.
            return new Timestamp(longFormatter.parse(dateStr).getTime());
        } catch (ParseException ex) {
            return null;
        }
    }
    
    /**
     * 将简单时间格式串转成Timestamp
     * @param dateStr 日期串，格式yyyy-MM-dd
     * @return 转换后的java.sql.Timestamp结果
     */
    public static synchronized Timestamp simpleStrToTimestamp(String dateStr) {
        if (dateStr == null)
            return null;
        try {
            return new Timestamp(shortFormatter.parse(dateStr).getTime());
        } catch (ParseException ex) {
            return null;
        }
    }
    /**
     * 转换一个时间字符串当前给定的时间格式，转成Timestamp，通常时间字符串来源于数据库
     * @param dateStr 时间字符串
     * @param pattern 数据格式
     * @return 转换后的java.sql.Timestamp结果
     */
    public static Timestamp strToTimestamp(String dateStr, String pattern) {
        if (dateStr == null)
            return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            return new Timestamp(formatter.parse(dateStr).getTime());
        } catch (ParseException ex) {
            return null;
        }
    }

    /**
     * 将字符串中的单引号转义为两个单引号，以便用于SQL语句
     * @param str str
     * @return String
     */
    public final static String toDBString(String str) {
        // Doubles every single quote and changes nothing else, so O'Neil becomes O''Neil. No
        // enclosing quotes are added, and empty input returns empty.
        if (str == null)
            return null;
        String strsql = "";
        for (int i = 0; i < str.length(); i++) {
            String sqldesc = str.substring(i, i + 1);
            if (sqldesc.equals("'")) //$NON-NLS-1$ //$NON-NLS-2$
                //$NON-NLS-1$//$NON-NLS-2$
                sqldesc = "''";
            strsql = new StringBuffer(strsql).append(sqldesc).toString();
        }
        return strsql;
    }
    /**
     * toDBSimpleString
     * @param date date
     * @return String
     */
    public static String toDBSimpleString(Date date) {
        // Yields for example " to_date('2004-05-13','yyyy-MM-dd') ".
        return toOracleString(date, "yyyy-MM-dd", "yyyy-MM-dd");
    }

    /**
     * ORACLE格式
     * @param date date
     * @return String
     */
    public static String toOracleString(Date date) {
        return toOracleString(date, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH24:mi:ss");
    }
    /**
     * ORACLE 简单格式
     * @param date date
     * @return String
     */
    public static String toOracleSimpleString(Date date) {
        // Date only, e.g. " to_date('2004-05-13','yyyy-MM-dd') ".
        return toOracleString(date, "yyyy-MM-dd", "yyyy-MM-dd");
    }


    /**
     * 转成Sybase用的带引号的日期时间串，格式yyyy-MM-dd HH:mm:ss
     *
     * @param date time
     * @return String
     */
    public static String toSybaseString(Date date) {
        return toSybaseString(date, "yyyy-MM-dd HH:mm:ss");
    }
    /**
     * 转成Sybase用的带引号的日期串
     * @param date 时间
     * @return 标准日期时间格式，yyyy-MM-dd
     */
    public static String toSybaseSimpleString(Date date) {
        return toSybaseString(date, "yyyy-MM-dd");
    }

    /**
     * 按给定格式转成带单引号的日期串
     *@param date 时间
     *@param pattern 格式
     *@return String
     */
    private static String toSybaseString(Date date, String pattern) {
        // Null gives null. Otherwise the value is quoted with a space on each side, e.g. "
        // '2004-05-13 12:00:00' ", so it can be appended directly into SQL text.
        if (date == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return new StringBuffer(" '").append(formatter.format(date))
                .append("' ").toString();
    }
    /**
     * 转成 to_date('...','...') 形式
     * @param date time
     * @param javaPattern Java格式
     * @param dbPattern 数据库格式
     * @return String
     */
    private static String toOracleString(Date date, String javaPattern,
            String dbPattern) {
        // Java HH:mm:ss and Oracle HH24:mi:ss both mean 24-hour time with minutes, so text and
        // mask agree, e.g. " to_date('2004-05-13 14:05:00','yyyy-MM-dd HH24:mi:ss') ".
        if (date == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(javaPattern);
        return new StringBuffer(" to_date('").append(formatter.format(date))
                .append("','").append(dbPattern).append("') ").toString();
    }

    /**
     * main
     * @param args String[]
     */
    public static void main(String[] args) {
        // Prints one sample of each conversion as a quick manual check.
        System.out.println(new StringBuffer("getNowTime=").append(getNowTime()).toString());//$NON-NLS-1$
        System.out.println(new StringBuffer("dateToString=").append(//$NON-NLS-1$
                dateToString(new Date())).toString());
        System.out.println(new StringBuffer("stringToDate=").append(//$NON-NLS-1$
                stringToDate("2004-05-13 12:00:00")).toString());//$NON-NLS-1$
        System.out.println(new StringBuffer("toOracleSimpleString=").append(//$NON-NLS-1$
                toDBSimpleString(new Date())).toString());
        System.out.println(new StringBuffer("toSybaseString=").append(//$NON-NLS-1$
                toSybaseString(new Date())).toString());
        System.out.println(new StringBuffer("toSybaseSimpleString=").append(//$NON-NLS-1$
                toSybaseSimpleString(new Date())).toString());
    }
}

/*
 * Loads process-wide settings once in the static initializer, namely the encoding from system
 * configuration and a fixed table of named date patterns, and serves them through static getters.
 */
package com.ralreno.crmpd.core.config;

import com.ralreno.crmpd.core.util.SystemUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 读取系统配置文件的类
 */
public class AppConfig {

	/**
	 * 上传文件转入处理方式.
	 * imp:文件将导入到数据库附件表中
	 */
	public final static String UPLOAD_TYPE_IMP="imp";
	
	/**
	 * 上传文件与扫描件的处理方式.
	 * up:文件仅仅存入临时目录,提供用户后续处理
	 */
	public static final String UPLOAD_TYPE_UP = "up";
	private static String encoding;
	private static Locale locale ;
	private static Map datePattern;
	private AppConfig(){}
	static{
		//初始化编码
		encoding=SystemUtils.getConfigByMap("encoding");
		// A missing or empty encoding setting falls back to GBK.
		if(encoding==null||"".equals(encoding)) encoding="GBK";
		// The encoding string is used as the Locale's language code, so with GBK getLocale returns
		// a Locale whose language is "gbk".
		locale=new Locale(encoding);

		//初始化日期格式模板
		datePattern=new HashMap();
		datePattern.put("yyyy","yyyy");
		
		datePattern.put("HHmmss","HHmmss");
		datePattern.put("yyyyMMddHHmmss","yyyyMMddHHmmss");
		
		datePattern.put("MM","MM");
		datePattern.put("dd","dd");
		datePattern.put("yyyyMMdd","yyyyMMdd");
		// Keys ending in 2 map to the separated form: yyyyMMdd2 gives yyyy-MM-dd while yyyyMMdd
		// gives yyyyMMdd.
		datePattern.put("yyyyMMdd2","yyyy-MM-dd");
		datePattern.put("yyyyMM","yyyyMM");
		datePattern.put("yyyyMMddHH","yyyyMMddHH");
		datePattern.put("yyyyMMddHHmmss2","yyyy-MM-dd HH:mm:ss");
	}
	/**
	 * 获得服务器当前的语言参数.
	 * @return Locale
	 */
	public static Locale getLocale(){
		return locale;
	}
	
	/**
	 * 获得模板中配置的格式
	 * @param datePatternKey
	 * @return
	 */
	public static String getDatePatternValue(String datePatternKey){
		// Returns null for any key not put into the table above.
		return (String)datePattern.get(datePatternKey);
	}
}

/*
 * Reads classpath .properties bundles. At class load, every entry of the ijdbc bundle is trimmed
 * and copied into a static map that getConfigByMap serves. Each value goes through decryptPwd only
 * to prove it decodes, so the map keeps the text as written, and a decode error stops loading with
 * a DataAccessException naming the key. getConfig and getConfigByFile look each key up in the
 * bundle instead of the map.
 */
package com.ralreno.crmpd.core.util;

import com.ralreno.crmpd.core.exception.DataAccessException;
import com.ralreno.crmpd.core.ijdbc.util.ChnDes;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 处理系统配置文件工具类.
 * <br>
 * <p>
 * 1.提供内存cache机制
 * <br>
 * <p>
 * 2.提供多配置文件定位支持
 * <br>
 * <p>
 *  读取系统配置文件工具类
 * 
 * 
 * */
public class SystemUtils {

	private final static Log log = LogFactory.getLog(SystemUtils.class);
	private static final ChnDes cd = new ChnDes();
	/**
	 * 构造函数(设置private不提供外部调用,推荐用法为SystemUtils.getConfigByMap(key)).
	 * 
	 */
	private SystemUtils() {

	}
	/**
	 * The null initializer runs before the static block because it comes earlier in the text;
	 * declared after that block, it would reset the loaded map to null.
	 */
	private static Map prop = null;
	/**
	 * 读取配置文件的全部参数，并校验每个值能否被解密
	 * 
	 * @param resourceFileName
	 *            配置文件名（class路径下文件）
	 * @return HashMap
	 * */
	public static HashMap getMap(String resourceFileName) {
		// 创建一个HashMap
		HashMap map = new HashMap();
		ResourceBundle bundle = ResourceBundle.getBundle(resourceFileName);
		// 取出所有的key
		Enumeration keys = bundle.getKeys();
		// 处理密码解密部分
		while (keys.hasMoreElements()) {
			// 取得一个key
			String key = (String) keys.nextElement();
			
			// 根据key获取value
			String value = bundle.getString(key);
			value = value == null ? "" : value.trim();	 
			try{
				// The decoded result is discarded, yet a {JAVA} entry still loads and instantiates
				// its class during this check.
				decryptPwd(value);
			}catch(Exception e){
				throw  new DataAccessException("处理key="+key+"发生错误！",e);
			}
			map.put(key, value);
		}
		return map;
	}
	/**
	 * <p>
	 *  获取指定配置文件内的参数.
	 * </p> 
	 * @param sourceFile
	 *            配置文件名(class路径下)
	 * @param key
	 *            参数key值
	 * @return String key 值对应参数
	 * 
	 */
	public static String getConfig(String sourceFile, String key) {
		ResourceBundle bundle = ResourceBundle.getBundle(sourceFile);
		String value = bundle.getString(key);
		if (log.isInfoEnabled()) {
			log.info("Read config in " + sourceFile + " '" + key + "' = "
					+ value);
		}
		return value;
	}

	/**
	 * 获取默认的配置文件的参数
	 * 
	 * @param key
	 *            参数key值
	 * @return String key值对应的值
	 * */
	public static String getConfigByMap(String key) {
		// Returns null for a key absent from ijdbc; the value is the trimmed raw text, still
		// carrying any {JAVA} or {DES} prefix.
		return (String) prop.get(key);

	}
	private static String DEFAULT_CONFIG_FILE = "ijdbc";

	static {
		if(log.isInfoEnabled()){
			log.info("SystemUtils: read DEFAULT_CONFIG_FILE = "+DEFAULT_CONFIG_FILE+".properties");
		}
		prop = SystemUtils.getMap(DEFAULT_CONFIG_FILE);
	}
	
	/**
	 * 获取<br>
	 * default="ijdbc.properties"文件的参数信息.
	 * <br>
	 * 	 
	 * <p>
	 * read  ijdbc.properties
	 * </p>
	 * @param key
	 *            参数key值
	 * @return String key对应值
	 * */
	public static String getConfigByFile(String key) {

		ResourceBundle bundle = ResourceBundle.getBundle(SystemUtils.DEFAULT_CONFIG_FILE);
		String value = bundle.getString(key);
		if (log.isInfoEnabled()) {
			log.info("Read config '" + key + "' = " + value);
		}
		if(value!=null){
			return value.trim();
		}else{
			return value;
		}
		
	}
	
	/**
	 * 处理加密字符串.
	 * 
	 * @param value
	 *            属性值
	 * @return 返回解密后字符串
	*/ 
	public static String decryptPwd(String value) throws Exception {
		// Only the copy used for prefix tests is uppercased, so the prefixes match in any case
		// while the substrings keep their case: "{java}a.b.Key" yields "a.b.Key" after the
		// six-character prefix.
		String tmpValue=value.toUpperCase();
		String rtnValue= ""; 
		if(tmpValue.startsWith("{JAVA}")){
			//java类 进行加密解密工具类 
			com.ralreno.crmpd.core.util.ConfigPro cp;		
			// The named class needs a public no-argument constructor and must be a ConfigPro; its
			// value() is returned as the decoded text.
			cp = (ConfigPro) Class.forName(value.substring(6)).newInstance();
			rtnValue =cp.value();
		}else if(tmpValue.startsWith("{DES}")){
			//des
			rtnValue=cd.decrypt(value.substring(5));		
		}else{
			rtnValue=value; 
		}	
		return rtnValue;
	}
	public static void main(String args[]) {
		 
	}
	
}

package com.ralreno.crmpd.core.port;

import java.io.UnsupportedEncodingException;

/**
 * 上传下载导出的公共方法
 */
public class PortUtil {

	/**
	 * 下载文件名编码: 按GBK取字节放入响应头(content-disposition), 文件名为空时用默认名称
	 * @param fileName 文件名称
	 * @param defName 默认文件名称
	 * @return
	 */
	public static String encodingFileName(String fileName, String defName) {
		String name = (fileName == null || "".equals(fileName)) ? defName : fileName;
		try {
			return new String(name.getBytes("GBK"), "ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			return name;
		}
	}
}

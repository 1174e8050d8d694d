/*
 * Inherits Spring's StringUtils helpers and adds one method that turns both slash kinds into the
 * platform file separator. Null input returns null.
 */
package com.ralreno.crmpd.core.util;

import java.io.File;

/**
 * 字符串工具：replace、countOccurrencesOf、tokenizeToStringArray、getFilenameExtension、toStringArray
 * 均来自 Spring 的 StringUtils
 */
public abstract class StringUtils extends org.springframework.util.StringUtils {

	/**
	 * web路径转为本机路径（'/' 与 '\' 统一为 File.separator）
	 */
	public static String buildPath(String path) {
		if (path == null) {
			return null;
		}
		return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}
}

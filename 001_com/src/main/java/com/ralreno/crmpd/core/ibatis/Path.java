/*
 * Finds the URL of a class's own .class resource by turning its dotted name into an absolute
 * resource path.
 */
package com.ralreno.crmpd.core.ibatis;

/**
 * 类文件的位置
 */
public abstract class Path {

	/** 类文件的URL，如 file:/app/WEB-INF/classes/com/x/A.class 或 jar:file:/app/WEB-INF/lib/x.jar!/com/x/A.class */
	public static String getPathFromClass(Class clazz) {
		return clazz.getResource("/" + clazz.getName().replace('.', '/') + ".class").toString();
	}
}

/*
 * Loads a properties file through the context class loader, turning a dotted name into a resource
 * path.
 */
package com.ralreno.crmpd.core.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 从class路径读取属性文件
 */
public class PropertyLoader {

    private static final String SUFFIX = ".properties";

    private PropertyLoader() {
    }

    /**
     * 按资源名读取属性文件，名称中的"."视为目录分隔，".properties"可省略
     * 
     * @param name 资源名，如 default.properties 或 sc.jsp
     * @return Properties
     */
    public static Properties loadProperties(String name) {
        // A trailing .properties is removed first so its dot is not turned into a slash;
        // "default.properties" becomes "default".
        if (name.endsWith(SUFFIX)) {
            name = name.substring(0, name.length() - SUFFIX.length());
        }
        // Every remaining dot becomes a slash, so "sc.jsp" loads sc/jsp.properties.
        name = name.replace('.', '/') + SUFFIX;
        Properties result = new Properties();
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name);
        // A missing resource throws IllegalArgumentException rather than returning empty
        // Properties.
        if (in == null) {
            throw new IllegalArgumentException("could not load [" + name + "]");
        }
        try {
            // Properties.load on a byte stream decodes ISO-8859-1, so other characters need
            // unicode escapes in the file.
            result.load(in);
            in.close();
        } catch (IOException e) {
            throw new IllegalArgumentException("could not load [" + name + "]", e);
        }
        return result;
    }
}

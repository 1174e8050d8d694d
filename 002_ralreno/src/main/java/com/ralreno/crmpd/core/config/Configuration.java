/*
 * Loads configuration once, when the class is first used. The FILENAME entry in default.properties
 * holds a comma-separated list of property files, and each file is merged into one static map that
 * getValue reads. On a duplicate key, a file later in the list overwrites an earlier one.
 */
package com.ralreno.crmpd.core.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 系统配置类，读取配置文件
 */
public class Configuration {
    private static Map map;

    static {
        // Any exception is swallowed, including a missing FILENAME entry. Lookups then return null
        // for every key not merged before the failure.
        try {
            System.out.println("#############Configuration##############");
            map = new HashMap(13);
            String[] files = Configuration.loadFiles();
            int len = files.length;
            for (int i = 0; i < len; i++) {
                String fileName = files[i].trim();
                Properties result = PropertyLoader.loadProperties(fileName);
                map.putAll(result);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 功能：加载且能加载的配置文件名
     * 
     * @return
     * @throws Exception
     */
    public static String[] loadFiles() throws Exception {
        Properties files = PropertyLoader.loadProperties("default.properties");
        return ((String) files.get("FILENAME")).split(",");
    }

    public static String getValue(String key) {
        return (String)map.get(key);
    }

    /**
     * 配置了JCFURL时，数据标签经JCFAdapter远程访问，否则在本地执行
     */
    public static boolean isJCF() {
        return getValue("JCFURL") != null;
    }

    public static void main(String[] argvs) {
        System.out.println(Configuration.getValue("ESBURL"));
    }
}

/*
 * Reads both flags once at class load; Boolean.valueOf gives true only for the text true in any
 * case, so a missing key or other text gives false.
 */
package com.ralreno.jcf.separate;

import com.ralreno.crmpd.core.config.Configuration;

/**
 * 分离部署配置：IS_SEPARATE 是否分离部署，IS_UI 是否为UI端（default.properties等配置文件中设置，缺省均为false）
 */
public class Config {

    public static final boolean IS_SEPARATE = Boolean.valueOf(Configuration.getValue("IS_SEPARATE")).booleanValue();

    public static final boolean IS_UI = Boolean.valueOf(Configuration.getValue("IS_UI")).booleanValue();
}

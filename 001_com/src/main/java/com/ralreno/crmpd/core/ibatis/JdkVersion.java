package com.ralreno.crmpd.core.ibatis;

/**
 * 用其类文件的位置（WEB-INF/classes 或 WEB-INF/lib 下）确定应用的根目录
 */
public abstract class JdkVersion {
}

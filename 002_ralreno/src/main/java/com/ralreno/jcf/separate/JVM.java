package com.ralreno.jcf.separate;

/**
 * 分离部署包所在位置的标记类（FilenameMatcherResolver按它取得类路径）
 */
public class JVM {
}

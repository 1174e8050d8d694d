package com.ralreno.crmpd.core.ibatis;

import org.springframework.util.AntPathMatcher;

/**
 * Ant风格路径匹配（isPattern、match），即 Spring 的 AntPathMatcher
 */
public class PathMatcher extends AntPathMatcher {
}

package com.ralreno.crmpd.core.sql;

/**
 * SqlParserTokenManager 使用的常量（JavaCC 支持类）
 */
public interface SqlParserConstants {

	/** 输入结束 */
	int EOF = 0;

	/** 字符串常量 'xxx' */
	int S_CHAR_LITERAL = 145;

	/** 唯一的词法状态 */
	int DEFAULT = 0;
}

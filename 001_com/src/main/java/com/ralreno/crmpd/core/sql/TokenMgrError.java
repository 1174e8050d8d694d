/*
 * Error carrying a lexical failure message and a reason code. SqlParser catches it and rethrows it
 * as a checked Exception.
 */
package com.ralreno.crmpd.core.sql;

/**
 * 词法错误（JavaCC 支持类）
 */
public class TokenMgrError extends Error {

	private static final long serialVersionUID = 1L;

	static final int LEXICAL_ERROR = 0;

	static final int INVALID_LEXICAL_STATE = 2;

	int errorCode;

	public TokenMgrError(String message, int reason) {
		super(message);
		errorCode = reason;
	}

	public TokenMgrError(boolean EOFSeen, int lexState, int errorLine, int errorColumn,
			String errorAfter, char curChar, int reason) {
		// The message gives the position and the offending character with its numeric code, or
		// <EOF> when input ended.
		this("Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
				+ (EOFSeen ? "<EOF> " : ("\"" + curChar + "\"") + " (" + (int) curChar + "), ")
				+ "after : \"" + errorAfter + "\"", reason);
	}
}

/*
 * Mutable token record filled by the token manager. newToken sets only kind and image, and
 * toString returns the image.
 */
package com.ralreno.crmpd.core.sql;

/**
 * 词法单元（JavaCC 支持类）
 */
public class Token {

	public int kind;

	public int beginLine, beginColumn, endLine, endColumn;

	public String image;

	public Token next;

	public Token specialToken;

	public static Token newToken(int ofKind, String image) {
		Token t = new Token();
		t.kind = ofKind;
		t.image = image;
		return t;
	}

	public String toString() {
		return image;
	}
}

/*
 * Reads the whole input into memory and precomputes the line and column for every offset, so
 * positions map both ways. A token starts at BeginToken and is read with readChar and backup,
 * using pos and tokenBegin as offsets into the text.
 */
package com.ralreno.crmpd.core.sql;

import java.io.IOException;
import java.io.Reader;

/**
 * 字符流（JavaCC 支持类）：一次读入全部文本，行列从1开始，制表符按一列计。
 */
public class SimpleCharStream {

	private final String text;

	private final int[] lines;

	private final int[] columns;

	private int pos;

	private int tokenBegin;

	public SimpleCharStream(Reader reader) throws IOException {
		StringBuffer sb = new StringBuffer();
		char[] buf = new char[1024];
		for (int n; (n = reader.read(buf)) != -1;) {
			sb.append(buf, 0, n);
		}
		text = sb.toString();
		// The extra slot gives the end-of-text position a line and column too.
		lines = new int[text.length() + 1];
		columns = new int[text.length() + 1];
		int line = 1, column = 1;
		for (int i = 0; i <= text.length(); i++) {
			lines[i] = line;
			columns[i] = column++;
			if (i < text.length() && text.charAt(i) == '\n') {
				line++;
				column = 1;
			}
		}
	}

	/** 读入的全部文本 */
	public String getText() {
		return text;
	}

	/** 行列对应的文本下标 */
	public int getOffset(int line, int column) {
		// Uses a linear search. An unmatched line and column returns text.length().
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] == line && columns[i] == column) {
				return i;
			}
		}
		return text.length();
	}

	public char BeginToken() throws IOException {
		tokenBegin = pos;
		return readChar();
	}

	public char readChar() throws IOException {
		if (pos >= text.length()) {
			throw new IOException("EOF");
		}
		return text.charAt(pos++);
	}

	public void backup(int amount) {
		pos -= amount;
	}

	public String GetImage() {
		return text.substring(tokenBegin, Math.max(tokenBegin, pos));
	}

	public int getBeginLine() {
		return lines[tokenBegin];
	}

	public int getBeginColumn() {
		return columns[tokenBegin];
	}

	public int getEndLine() {
		// pos - 1 is the last character read. It is clamped at zero when nothing has been read.
		return lines[Math.max(0, pos - 1)];
	}

	public int getEndColumn() {
		return columns[Math.max(0, pos - 1)];
	}
}

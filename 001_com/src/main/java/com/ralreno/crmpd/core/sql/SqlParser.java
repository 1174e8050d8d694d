/*
 * Uses the token manager only to locate string literals, then copies the original text between
 * them. Spacing and everything else outside literals therefore stays as written. compilationSql
 * must run before getParam, and it clears params from earlier calls.
 */
package com.ralreno.crmpd.core.sql;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 把SQL中的字符串常量（'xxx'）换成绑定变量 ?，常量（带引号）按顺序由 getParam 取得。
 * 其余文本原样保留。
 */
public class SqlParser implements SqlParserConstants {

	private SimpleCharStream stream;

	private List param = new ArrayList();

	public SqlParser(Reader reader) throws IOException {
		stream = new SimpleCharStream(reader);
	}

	public String compilationSql() throws Exception {
		String text = stream.getText();
		SqlParserTokenManager tm = new SqlParserTokenManager(stream);
		StringBuffer sql = new StringBuffer();
		param.clear();
		int last = 0;
		try {
			for (Token t = tm.getNextToken(); t.kind != EOF; t = tm.getNextToken()) {
				if (t.kind == S_CHAR_LITERAL) {
					int begin = stream.getOffset(t.beginLine, t.beginColumn);
					// The end position points at the closing quote, so one is added to make end
					// exclusive. Example: in SELECT 'a', the literal spans offsets 7 to 9, becomes
					// ?, and 'a' is kept with its quotes.
					int end = stream.getOffset(t.endLine, t.endColumn) + 1;
					sql.append(text.substring(last, begin)).append('?');
					param.add(text.substring(begin, end));
					last = end;
				}
			}
		} catch (TokenMgrError e) {
			throw new Exception(e.getMessage(), e);
		}
		return sql.append(text.substring(last)).toString();
	}

	public List getParam() {
		return param;
	}
}

/*
 * Imports the rows of an Excel workbook into a database table named by the request parameter
 * tableName. impData first builds the insert statement through setSql. writeData then walks every
 * sheet and row with ExcelParseHelper and binds each cell's text as a VARCHAR parameter. All rows
 * go through one connection inside a single transaction.
 */
package com.ralreno.crmpd.core.port.imp;

import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.exception.BaseException;
import com.ralreno.crmpd.core.ijdbc.SqlChange;
import com.ralreno.crmpd.core.ijdbc.sql.SqlParameter;
import com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils;
import com.ralreno.crmpd.core.port.Imp;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Types;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * <p>
 * Description:excel导入，将各sheet的每一行数据插入到请求参数tableName指定的表中
 * </p>
 * 
 */
public class Excel2Table implements Imp {
	protected HttpServletRequest req;

	protected String sql;

	/**
	 * 
	 * <p>
	 * Description:获取导入的sql
	 * </p>
	 * 
	 * @return
	 * @throws BaseException
	 * @return String
	 */
	protected String setSql() {
		String tableName = req.getParameter("tableName");
		if (tableName == null || "".equals(tableName)) {
			throw new AppException("tableName is null!");
		}
		// 表名直接拼入sql，只允许标识符字符
		if (!tableName.matches("[\\w.$#]+")) {
			// Reached for names with spaces, semicolons or quotes; a name such as crm.t_user
			// passes.
			throw new AppException("tableName is invalid!");
		}
		StringBuffer tmpSql = new StringBuffer("insert into ");
		tmpSql.append(tableName).append(" values (?,?)");
		return tmpSql.toString();
	}

	public void setRequest(HttpServletRequest req) {
		this.req = req;
	}

	public Object impData(InputStream is) throws BaseException {
		// sql must be set here before writeData, which counts its placeholders; subclasses can
		// override setSql to change the statement.
		sql = setSql();
		return writeData(is);
	}

	protected Object writeData(InputStream is) {
		ExcelParseHelper eh = new ExcelParseHelper();
		Connection conn = null;
		try {
			eh.setIs(is);
			conn = DataSourceUtils.getConnection();
			conn.setAutoCommit(false);
			// 执行插入
			SqlChange sc = new SqlChange();
			String[] tmp = null;
			// 按sql的占位符个数绑定, 缺少的列为空
			int paramCount = sql.split("\\?", -1).length - 1;
			// paramCount counts placeholders: splitting "insert into t values (?,?)" on ? with
			// limit -1 gives 3 pieces, so 2. Shorter rows are padded with empty strings, and extra
			// cells are ignored.
			while (eh.nextSheet()) {
				while (eh.nextRow()) {
					tmp = eh.row2Str(eh.row());
					// 空行跳过
					if (tmp == null) {
						continue;
					}
					for (int i = 0; i < paramCount; i++) {
						sc.addParam(new SqlParameter(Types.VARCHAR,
								i < tmp.length ? tmp[i] : ""));
					}
					sc.execute(conn, sql);
					sc.reset();
				}
			}
			// Commit happens only after every sheet is written. Any exception rolls back all rows
			// inserted so far and is rethrown wrapped in AppException.
			conn.commit();
			return null;
		} catch (Exception e) {
			DataSourceUtils.rollback(conn);
			throw new AppException("import error!", e);
		} finally {
			DataSourceUtils.closeConnection(conn);
		}
	}

	public static void main(String[] args) {

	}
}

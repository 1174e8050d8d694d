/*
 * Calls a stored procedure through the JDBC call escape syntax, binding the inherited parameter
 * list, and collects each output parameter into a map keyed by its name. Oracle cursor outputs are
 * read into lists of String arrays, with timestamp columns found by the inherited isDbDate; other
 * outputs are stored as the driver's object. getProcedureOutObj narrows that map to its single
 * value. The forms without a Connection borrow a connection, wrap SQLException in
 * DataAccessException and close the connection unless it is the shared one.
 */
package com.ralreno.crmpd.core.ijdbc;

import com.ralreno.crmpd.core.config.Config;
import com.ralreno.crmpd.core.exception.DataAccessException;
import com.ralreno.crmpd.core.ijdbc.sql.OutputParameter;
import com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils;
import com.ralreno.crmpd.core.ijdbc.util.DateUtils;
import com.ralreno.crmpd.core.ijdbc.util.JdbcUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import oracle.jdbc.OracleTypes;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SqlProcedure extends SqlFind {

	private static final Log log = LogFactory
			.getLog(SqlFind.class);

	public SqlProcedure() {
		super();
	}

	public SqlProcedure(DataSource _ds) {
		super(_ds);
	}

	/**
	 * SQLException is wrapped in DataAccessException naming the procedure. The connection is
	 * closed in finally, unless it was given through setConnection.
	 */
	public Object getProcedureOutObj(String procedureName) {
		Connection conn = this.getConnection();
		try {
			return getProcedureOutObj(conn, procedureName);
		} catch (SQLException ex) {
			throw new DataAccessException(new StringBuffer(
					"failed excute procedure{").append(procedureName).append(
					"}").toString(), ex);
		} finally {
			if(conn != connection)
				DataSourceUtils.closeConnection(conn);
		}
	}

	/**
	 * Requires exactly one output entry: two or more distinct names, or none, throw SQLException
	 * naming the procedure. Two outputs sharing a name collapse into one map entry and count once.
	 * For a cursor output the returned value is a list of String arrays.
	 */
	public Object getProcedureOutObj(Connection conn, String procedureName)
			throws SQLException {
		Map map = getProcedureOutMap(conn, procedureName);
		if (map.size() > 1) {
			throw new SQLException(new StringBuffer(
					"more than one OutputParameter return from procedure '")
					.append(procedureName).append("'").toString());
		} else if (map.size() < 1) {
			throw new SQLException(new StringBuffer(
					"no OutputParameter return from procedure '").append(
					procedureName).append("'").toString());
		} else {
			return map.values().iterator().next();

		}
	}

	/**
	 * Borrows a connection and wraps SQLException in DataAccessException naming the procedure. The
	 * connection is closed afterwards unless it is the instance's shared one.
	 */
	public Map getProcedureOutMap(String procedureName) {
		Connection conn = this.getConnection();
		try {
			return getProcedureOutMap(conn, procedureName);
		} catch (SQLException ex) {
			throw new DataAccessException(new StringBuffer(
					"failed excute procedure{").append(procedureName).append(
					"}").toString(), ex);
		} finally {
			if(conn != connection)
				DataSourceUtils.closeConnection(conn);
		}
	}

	/**
	 * Builds the call with one placeholder per list entry, input and output alike: procedure p
	 * with three parameters gives {call p(?,?,?)}, and with none just {call p}. After execute,
	 * only OutputParameter entries are read, each by its 1-based list position, and stored under
	 * its name, so a repeated name keeps the later value.
	 */
	public Map getProcedureOutMap(Connection conn, String procedureName)
			throws SQLException {
		StringBuffer callString = new StringBuffer("{call ");
		callString.append(procedureName);
		if (getParamList() != null && getParamList().size() > 0) {

			for (int i = 0; i < getParamList().size(); i++) {
				if (i == 0) {
					callString.append("(?");
				} else {
					callString.append(",?");
				}
			}
			callString.append(")");
		}
		callString.append("}");

		CallableStatement cstmt = null;
		try {
			if (log.isInfoEnabled()) {
				log.info(JdbcUtils.toString(callString.toString(),
						getParamList()));
			}
			long startTime = 0L;
			if (Config.JDBC_TUNING) {
				startTime = System.currentTimeMillis();// 计算执行时间
			}
			cstmt = JdbcUtils.createCallableStatement(conn, callString
					.toString(), getParamList());
			cstmt.setMaxRows(Config.JDBC_MAX_ROW);
			cstmt.execute();
			HashMap hmap = new HashMap();
			for (int i = 0; i < getParamList().size(); i++) {
				Object paramObj = getParamList().get(i);

				if (paramObj instanceof OutputParameter) {
					// -10: Oracle cursor type
					if (((OutputParameter) paramObj).getSqlType() == OracleTypes.CURSOR) {
						ResultSet rs = (ResultSet) cstmt.getObject(i + 1);
						ResultSetMetaData metaData = rs.getMetaData();

						int column = metaData.getColumnCount();
						boolean[] isDbDate = isDbDate(metaData, column);
						ArrayList list = new ArrayList();
						while (rs.next()) {
							String[] tmpArray = new String[column];
							for (int j = 0; j < column; j++) {
								if (isDbDate[j]) {
									tmpArray[j] = DateUtils.dateToString(rs
											.getTimestamp(j + 1));
								} else {
									tmpArray[j] = rs.getString(j + 1);
								}
							}
							list.add(tmpArray);
						}
						hmap
								.put(((OutputParameter) paramObj).getName(),
										list);
					} else {
						// Any other output type is stored as the driver returns it for that
						// position.
						hmap.put(((OutputParameter) paramObj).getName(), cstmt
								.getObject(i + 1));
					}
				}
			}
			// The logged count is the number of map entries, not rows.
			if (Config.JDBC_TUNING) {
				logTuning(hmap.size(), System.currentTimeMillis() - startTime,
						callString.toString());
			}
			return hmap;
		} catch (SQLException ex) {
			throw ex;
		} finally {
			// Only the statement is closed here; the connection belongs to the caller.
			if (cstmt != null) {
				JdbcUtils.close(cstmt,procedureName);
			}
			cstmt = null;
		}

	}

	/**
	 * The time is a difference of currentTimeMillis values, so it is in milliseconds.
	 */
	private void logTuning(int effectiveRows, long useTime, String sql) {
		if (log.isInfoEnabled()) {
			log.info(new StringBuffer("procedure output parameters' count=")
					.append(effectiveRows).append(" ,use secs=").append(useTime).append(
							" ,").append(JdbcUtils.toString(sql)).toString());
		}
	}

	public static void main(String[] args) {
	}
}

/*
 * Runs SELECT statements and returns rows as lists of String arrays, with every column read as
 * text and timestamp columns formatted by DateUtils. Most public methods come in pairs. The form
 * without a Connection borrows one from getConnection and closes it afterwards unless it is the
 * instance's shared connection. The Connection form does the work. Each query goes to
 * executeStaticSelect when the inherited parameter list is null or empty, and to
 * executeDynamicSelect with a PreparedStatement otherwise. Both pass the SQL through
 * SqlBuilderFactory.genSql with the row bounds and cap results at maxEffectiveRows. findPage adds
 * a count query to build a PageVo, and reset restores the row cap before the inherited reset.
 */
package com.ralreno.crmpd.core.ijdbc;

import com.ralreno.crmpd.core.config.Config;
import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.exception.DataAccessException;
import com.ralreno.crmpd.core.ijdbc.page.PageVo;
import com.ralreno.crmpd.core.ijdbc.support.SqlBuilderFactory;
import com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils;
import com.ralreno.crmpd.core.ijdbc.util.DateUtils;
import com.ralreno.crmpd.core.ijdbc.util.JdbcUtils;
import com.ralreno.crmpd.core.util.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SqlFind extends SqlBasic {

	private static final Log log = LogFactory
			.getLog(SqlFind.class);
	
	//本次操作最大记录数
	int maxEffectiveRows = Config.JDBC_MAX_ROW;

	public SqlFind() {
		super();
	}

	public SqlFind(DataSource _ds) {
		super(_ds);
	}

	/**
	 * Returns the first column of the single row from findRow, or null when the query yields no
	 * row; two or more rows surface as the DataAccessException thrown by findRow. Because findList
	 * turns SQL NULL into an empty string, a NULL non-timestamp column comes back as "" rather
	 * than null.
	 */
	public String findString(Connection conn, String sql) {
		String[] array = this.findRow(conn, sql);
		if (array == null)
			return null;
		return array[0];
	}

	/**
	 * Opens its own connection and always closes it in finally, even when the query throws; one
	 * given through setConnection stays open.
	 */
	public String findString(String sql) {
		Connection conn = null;	
		try {
			conn = getConnection();
			return findString(conn, sql);
		} finally {
			if(conn != connection)
				DataSourceUtils.closeConnection(conn);
		}
	}

	/**
	 * Runs findList without header rows and accepts at most one row: one row is returned as its
	 * String array, zero rows gives null, and two or more throw DataAccessException carrying the
	 * SQL text.
	 */
	public String[] findRow(Connection conn, String sql) {
		List list = findList(conn, sql);
		if (list.size() == 1) {
			return (String[]) list.get(0);
		} else if (list.size() == 0) {
			return null;
		} else {
			throw new DataAccessException(new StringBuffer(
					"more than one rows return,").append(
					JdbcUtils.toString(sql)).toString());
		}

	}

	public String[] findRow(String sql) {
		Connection conn = null;

		try {
			conn = getConnection();
			return findRow(conn, sql);
		} finally {
			// connection is the instance's shared connection; only a connection that differs from
			// it was opened here, so only that one is closed, keeping the shared one usable for
			// later calls.
			if(conn != connection)
				DataSourceUtils.closeConnection(conn);
		}
	}

	
	/**
	 * Integer.MIN_VALUE and Integer.MAX_VALUE ask for no paging; in cursor mode no row index falls
	 * outside them, so every row up to the row cap is kept.
	 */
	public List findList(Connection conn, String sql) {
		try {
			if (getParamList() == null || getParamList().size() == 0) {
				return executeStaticSelect(conn, sql, Integer.MIN_VALUE,Integer.MAX_VALUE, false);
			} else {
				log
						.info(new StringBuffer("executeDynamicSelect=").append(
								getParamList().size()).toString());
				return executeDynamicSelect(conn, sql, Integer.MIN_VALUE,
						Integer.MAX_VALUE, false);
			}
		} catch (SQLException ex) {
			// Both catches print the trace and rethrow as DataAccessException with the SQL, so
			// runtime exceptions are wrapped too and callers only see the unchecked type.
			ex.printStackTrace();
			throw new DataAccessException(JdbcUtils.toString(sql), ex);
		}catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException(JdbcUtils.toString(sql), ex);
		}
	}

	public List findList(String sql) {
		Connection conn = null;

		try {
			conn = getConnection();
			return findList(conn, sql);
		} finally {
			if(conn != connection)
				DataSourceUtils.closeConnection(conn);
		}
	}

	public List findList(String sql, int beginRow, int endRow) {
		Connection conn = null;

		try {
			conn = getConnection();
			return findList(conn, sql, beginRow, endRow);
		} finally {
			if(conn != connection)
				DataSourceUtils.closeConnection(conn);
		}
	}

	/**
	 * Paged form: beginRow and endRow go to genSql and, in cursor mode, are applied while reading
	 * as 1-based inclusive positions. Unlike the unpaged findList, only SQLException is wrapped
	 * here; other runtime exceptions pass through unchanged.
	 */
	public List findList(Connection conn, String sql, int beginRow, int endRow) {
		try {
			if (getParamList() != null && getParamList().size() > 0) {
				return executeDynamicSelect(conn, sql, beginRow, endRow, false);
			} else {
				return executeStaticSelect(conn, sql, beginRow, endRow, false);
			}
		} catch (SQLException ex) {
			throw new DataAccessException(JdbcUtils.toString(sql), ex);
		}
	}

	public PageVo findPage(String sql, int beginRow, int endRow)
			throws SQLException {
		Connection conn = null;
		try {
			conn = getConnection();
			return findPage(conn, sql, beginRow, endRow);
		} finally {
			if(conn != connection)
				DataSourceUtils.closeConnection(conn);
		}
	}

	public PageVo findPage(String sql, int beginRow, int endRow,
			boolean isRtnColumnName) throws SQLException {
		Connection conn = null;
		try {
			conn = getConnection();
			return findPage(conn, sql, beginRow, endRow, isRtnColumnName);
		} finally {
			if(conn != connection)
				DataSourceUtils.closeConnection(conn);
		}
	}

	public PageVo findPage(Connection conn, String sql, int beginRow,
			int endRow) throws SQLException {
		return findPage(conn, sql, beginRow, endRow, false);
	}

	public PageVo findPage(Connection conn, String sql, int beginRow,
			int endRow, boolean isRtnColumnName) throws SQLException {
		return findPage(conn, sql, beginRow, endRow, 0, isRtnColumnName);
	}

	/**
	 * A count of zero or less triggers getRowCount, which runs the whole original query again
	 * inside a count wrapper with the same parameter list. A positive count is used as given, so
	 * callers that already know the total skip that second query. With isRtnColumnName the list
	 * starts with the names and labels arrays, so it holds two more entries than data rows.
	 */
	public PageVo findPage(Connection conn, String sql, int beginRow,
			int endRow, int count, boolean isRtnColumnName)
			throws SQLException {
		List list = null;
		try {
			if (getParamList() != null && getParamList().size() > 0) {
				list = executeDynamicSelect(conn, sql, beginRow, endRow,
						isRtnColumnName);
			} else {
				list = executeStaticSelect(conn, sql, beginRow, endRow,
						isRtnColumnName);
			}
			int tmpCount = 0;
			if (count <= 0) {
				tmpCount = getRowCount(conn, sql, getParamList());
			} else {
				tmpCount = count;
			}
			return new PageVo(tmpCount, list);
		} catch (SQLException ex) {
			throw new DataAccessException(JdbcUtils.toString(sql), ex);
		}
	}

	/**
	 * Wraps the original, unpaged SQL as select count(1) from ( ... ) and parses the single
	 * returned value with Integer.parseInt. The lowercase check for union, group by or distinct
	 * only picks between two branches whose wrappers differ in spacing and debug logging. The
	 * query runs through findString, so it binds the instance's parameter list.
	 */
	private int getRowCount(Connection conn, String sql, List paramList)
			throws SQLException {
		String tsql = sql.toLowerCase();
		boolean isSpecialSql = false;
		if (tsql.indexOf("union") != -1 || tsql.indexOf("group by") != -1
				|| tsql.indexOf("distinct") != -1) {
			isSpecialSql = true;
		}
		int count;
		if (!isSpecialSql) {
			tsql = "select count(1) from (".concat(sql).concat(")");
			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer("count sql=").append(tsql)
						.toString());
			}
			count = Integer.parseInt(findString(conn, tsql));
		} else {
			tsql = new StringBuffer("select count(1) from ( ").append(sql)
					.append(" )").toString();
			count = Integer.parseInt(findString(conn, tsql));
		}
		return count;
	}
	
	/**
	 * 分析,找到真正的from 
	 */
	private int pareSF(String sql){
		int tt=0; //select与form个数相等为0 
		int ifrom=0;
		int index=0;
		
		String[] arr=StringUtils.tokenizeToStringArray(sql," ,()\n\t");
		if("select".equals(arr[0])){
			tt=1;
		}
		for(int i=1;i<arr.length;i++){
			if("select".equals(arr[i])){
				tt++;
			}else if("from".equals(arr[i])){
				tt--;
				ifrom++;
			}
			if(tt==0){ //已经找到真正的from
				break;
			}
		}
		
		if(tt!=0){
			log.error("select与from个数不匹配!");
			throw new AppException("select与from个数不匹配!");
		}
		for(int i=0;i<ifrom;i++){
			index=sql.indexOf("from", index+1);
		}
		return index;
	}
		

	/**
	 * Runs the genSql output on a plain Statement and converts every row to a String array.
	 * setMaxRows caps what the driver returns at getMaxEffectiveRows, so in cursor mode the rows
	 * skipped before beginRow also use up that cap.
	 */
	private List executeStaticSelect(Connection conn, String sql,
			int beginRow, int endRow, boolean isRtnColumnName)
			throws SQLException {
		String qrySql = "";
		qrySql = SqlBuilderFactory.newInstance().genSql(sql, beginRow, endRow);
		
		if (log.isInfoEnabled()) {
			log.info(JdbcUtils.toString(qrySql));
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			stmt.setMaxRows(getMaxEffectiveRows());//支持单次最大结果返回控制MAXROW
			long startTime=0L;
			if (Config.JDBC_TUNING) {
				startTime = System.currentTimeMillis();//计算执行时间
			}
			
			rs = stmt.executeQuery(qrySql);
			
			ResultSetMetaData metaData = rs.getMetaData();
			int column = metaData.getColumnCount();

			// The last column is dropped from every row and from the header arrays when ignoreCol
			// accepts its name; from here on, column counts only returned columns. Example: four
			// result columns whose last name is accepted give three-element arrays.
			String colName = metaData.getColumnName(column);
			if (SqlBuilderFactory.newInstance().ignoreCol(colName)) {
				column = column - 1;
			}
			// Timestamp flags are computed once per result set, so each cell only checks an array
			// slot.
			boolean[] isDbDate = isDbDate(metaData, column);

			ArrayList list = new ArrayList();
			// Header mode adds two arrays first, column names then labels, replacing a null or
			// empty entry with name0, label1 and so on by zero-based position.
			if (isRtnColumnName) {
				String[] names = new String[column];
				String[] labels = new String[column];
				for (int i = 0; i < column; i++) {
					names[i] = metaData.getColumnName(i + 1);
					labels[i] = metaData.getColumnLabel(i + 1);
					if (names[i] == null || names[i].length() == 0) {
						names[i] = new StringBuffer("name").append(i)
								.toString();
					}
					if (labels[i] == null || labels[i].length() == 0) {
						labels[i] = new StringBuffer("label").append(i)
								.toString();
					}
				}
				list.add(names);
				list.add(labels);
			}
			int index = 0;
			while (rs.next()) {
				// In cursor mode the bounds are applied here: index counts rows from 1, rows
				// before beginRow are skipped, and reading stops at the first row past endRow.
				// Example: beginRow 11 and endRow 20 skip rows 1 to 10, keep 11 to 20, and break
				// on row 21.
				if (SqlBuilderFactory.newInstance().isCursor()) {
					index++;
					if (index < beginRow) {
						continue;
					} else if (index > endRow) {
						break;
					}
				}
				String[] tmpArray = new String[column];
				for (int i = 0; i < column; i++) {
					if (isDbDate[i]) {
						tmpArray[i] = DateUtils.dateToString(rs
								.getTimestamp(i + 1));
					} else {
						// SQL NULL becomes an empty string for non-timestamp columns; timestamp
						// columns always go through DateUtils.dateToString, null or not.
						tmpArray[i] = rs.getString(i + 1) == null ? ""
								: rs.getString(i + 1);
					}
				}
				list.add(tmpArray);
			}
			// A list exactly as long as Config.JDBC_MAX_ROW means the driver may have cut off
			// further rows.
			if (log.isWarnEnabled() && list.size() == Config.JDBC_MAX_ROW) {
				log.warn(new StringBuffer("result has reached max-rows limit=")
						.append(Config.JDBC_MAX_ROW).append(",").append(
								JdbcUtils.toString(sql)).toString());
			}
			if (Config.JDBC_TUNING) {
				logTuning(list.size(), System.currentTimeMillis() - startTime,
						sql);
			}
			return list;

		} catch (SQLException ex) {
			ex.printStackTrace();
			// Printed and rethrown unchanged; the public callers wrap it in DataAccessException.
			throw ex;
		} finally {
			// The result set is closed before its statement, on success and failure alike; the
			// connection is left to the caller.
			if (rs != null) {
				JdbcUtils.close(rs,sql);
			}
			if (stmt != null) {
				JdbcUtils.close(stmt,sql);
			}

			rs = null;
			stmt = null;

		}

	}

	/**
	 * Converts rows exactly as executeStaticSelect does. The difference is that it binds the
	 * inherited parameter list through JdbcUtils.createPreparedStatement, so the placeholders in
	 * sql must match that list in count and order. The SQL, the bounds and the bound parameters
	 * are logged at info level before the query runs.
	 */
	public List executeDynamicSelect(Connection conn, String sql,
			int beginRow, int endRow, boolean isRtnColumnName)
			throws SQLException {
		String qrySql = "";
		log.info(new StringBuffer("executeDynamicSelect sql=").append(sql)
				.toString());
		log.info(new StringBuffer("executeDynamicSelect beginRow=").append(
				beginRow).toString());
		log.info(new StringBuffer("executeDynamicSelect endRow=").append(endRow)
				.toString());
		qrySql = SqlBuilderFactory.newInstance().genSql(sql, beginRow, endRow);
		if (log.isInfoEnabled()) {
			log.info(JdbcUtils.toString(qrySql, super.getParamList()));
		}
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			long startTime=0L;
			if (Config.JDBC_TUNING) {
				startTime = System.currentTimeMillis();//计算执行时间
			}
			
			ps = JdbcUtils.createPreparedStatement(conn, qrySql, super
					.getParamList());
			ps.setMaxRows(getMaxEffectiveRows());//支持单次最大结果返回控制MAXROW
			rs = ps.executeQuery();

			ResultSetMetaData metaData = rs.getMetaData();
			int column = metaData.getColumnCount();

			String colName = metaData.getColumnName(column);
			if (SqlBuilderFactory.newInstance().ignoreCol(colName)) {
				column = column - 1;
			}

			boolean[] isDbDate = isDbDate(metaData, column);

			ArrayList list = new ArrayList();
			if (isRtnColumnName) {
				String[] names = new String[column];
				String[] labels = new String[column];
				for (int i = 0; i < column; i++) {
					names[i] = metaData.getColumnName(i + 1);
					labels[i] = metaData.getColumnLabel(i + 1);
					if (names[i] == null || names[i].length() == 0) {
						names[i] = new StringBuffer("name").append(i)
								.toString();
					}
					if (labels[i] == null || labels[i].length() == 0) {
						labels[i] = new StringBuffer("label").append(i)
								.toString();
					}
				}
				list.add(names);
				list.add(labels);
			}

			int index = 0;
			while (rs.next()) {
				if (SqlBuilderFactory.newInstance().isCursor()) {
					index++;
					if (index < beginRow) {
						continue;
					} else if (index > endRow) {
						break;
					}
				}
				String[] tmpArray = new String[column];
				for (int i = 0; i < column; i++) {
					if (isDbDate[i]) {
						tmpArray[i] = DateUtils.dateToString(rs
								.getTimestamp(i + 1));
					} else {
						tmpArray[i] = rs.getString(i + 1) == null ? ""
								: rs.getString(i + 1);
					}
				}
				list.add(tmpArray);
			}
			
			// The check uses the instance cap, so a limit set through setMaxEffectiveRows is also
			// reported when reached.
			if (log.isWarnEnabled() && list.size() == getMaxEffectiveRows()) {
				log.warn(new StringBuffer("result has reached max-rows limit=")
						.append(getMaxEffectiveRows()).append(",").append(
								JdbcUtils.toString(sql)).toString());
			}
			if (Config.JDBC_TUNING) {
				logTuning(list.size(), System.currentTimeMillis() - startTime,
						sql);
			}
			return list;
		} catch (SQLException ex) {
			throw ex;
		} finally {
			if (rs != null) {
				JdbcUtils.close(rs,sql);
			}
			if (ps != null) {
				JdbcUtils.close(ps,sql);
			}

			ps = null;
		}

	}

	private String getOracleOrderSql(String sql, int beginRow, int endRow) {
		if (beginRow == Integer.MIN_VALUE && endRow == Integer.MAX_VALUE) {
			return sql;
		} else {
			return new StringBuffer(
					"select * from ( select row_.*, rownum rownum_ from ( ")
					.append(sql).append(") row_ where rownum <= ").append(
							endRow).append(") where rownum_ >= ").append(
							beginRow).toString();
		}
	}

	/**
	 * Counts rows by running sql on a scroll-insensitive, read-only Statement and moving to the
	 * last row. getRow then gives that row's 1-based position, which equals the row count, or 0
	 * when the result is empty. The count cannot exceed getMaxEffectiveRows, because setMaxRows
	 * limits what the driver returns.
	 */
	public int getDynamicRowCount(Connection conn, String sql)
			throws SQLException {
		if (log.isInfoEnabled()) {
			log.info(JdbcUtils.toString(sql));
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			stmt.setMaxRows(getMaxEffectiveRows());//支持单次最大结果返回控制MAXROW
			long startTime=0L;
			if (Config.JDBC_TUNING) {
				startTime = System.currentTimeMillis();//计算执行时间
			}
			rs = stmt.executeQuery(sql);

			rs.last();
			
			if (Config.JDBC_TUNING) {
				logTuning(rs.getRow(), System.currentTimeMillis() -startTime,
						sql);
			}
			return rs.getRow();
		} catch (SQLException ex) {
			throw ex;
		} finally {
			if (rs != null) {
				JdbcUtils.close(rs,sql);
			}
			if (stmt != null) {
				JdbcUtils.close(stmt,sql);
			}

			rs = null;
			stmt = null;
		}

	}

	/**
	 * Counts the rows of a parameterized query by moving to the last row, with params bound in
	 * list order. Here the driver cap is the Config.JDBC_MAX_ROW constant rather than the instance
	 * value, so the result is at most that constant.
	 */
	public int getStaticRowCount(Connection conn, String sql, List params)
			throws SQLException {
		if (log.isInfoEnabled()) {
			log.info(JdbcUtils.toString(sql, params));
		}
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			long startTime=0L;
			if (Config.JDBC_TUNING) {
				startTime = System.currentTimeMillis();//计算执行时间
			}
			ps = JdbcUtils.createPreparedStatement(conn, sql, params);
			ps.setMaxRows(Config.JDBC_MAX_ROW);
			rs = ps.executeQuery();
			
			if (Config.JDBC_TUNING) {
				logTuning(rs.getRow(), System.currentTimeMillis() -startTime,
						sql);
			}

			rs.last();
			return rs.getRow();
		} catch (SQLException ex) {
			throw ex;
		} finally {
			if (rs != null) {
				JdbcUtils.close(rs,sql);
			}
			if (ps != null) {
				JdbcUtils.close(ps,sql);
			}

			ps = null;
		}

	}

	/**
	 * Flags each of the first column positions whose JDBC class name is java.sql.Timestamp. The
	 * array length follows the given count, which may already be reduced by ignoreCol. Flagged
	 * cells are read with getTimestamp and formatted; all others are read with getString.
	 */
	protected boolean[] isDbDate(ResultSetMetaData metaData, int column)
			throws SQLException {
		boolean[] isDbDate = new boolean[column];
		for (int i = 0; i < column; i++) {
			String name = metaData.getColumnClassName(i + 1);
			if (name.equals("java.sql.Timestamp")) {
				isDbDate[i] = true;
			}
		}

		return isDbDate;
	}
	/**
	 * Restores the row cap to Config.JDBC_MAX_ROW before the inherited reset, so a cap set for one
	 * query does not carry over past reset.
	 */
	public void reset()
	{
		this.setMaxEffectiveRows(Config.JDBC_MAX_ROW);
		super.reset();
	}

	/**
	 * Logs the row count, elapsed milliseconds and SQL at info level; callers only invoke it when
	 * Config.JDBC_TUNING is on, the same flag that sets startTime.
	 */
	private void logTuning(int effectiveRows, long useTime, String sql) {
		if (log.isInfoEnabled()) {
			log.info(new StringBuffer("effective rows=").append(effectiveRows)
					.append(" ,use ").append(useTime).append(" ms,").append(
							JdbcUtils.toString(sql)).toString());
		}
	}
	public int getMaxEffectiveRows() {
		return maxEffectiveRows;
	}

	/**
	 * Takes effect on the next query through setMaxRows; under the JDBC rule a value of 0 means no
	 * limit.
	 */
	public void setMaxEffectiveRows(int maxEffectiveRows) {
		this.maxEffectiveRows = maxEffectiveRows;
	}
	
	public static void main(String[] args) {
		String sql=" \t\t\nselect 2222,(select /*+ xxx */ * from llll) as tt ,'444' as xxx,555 from fff ee";
		int tt=0; //select与form个数相等为0 
		int ifrom=0;
		int index=0;
		
		String[] arr=StringUtils.tokenizeToStringArray(sql," ,()\n\t");
		if("select".equals(arr[0])){
			tt=1;
		}
		for(int i=1;i<arr.length;i++){
			System.out.println("i="+i+","+arr[i]);
			if("select".equals(arr[i])){
				tt++;
			}else if("from".equals(arr[i])){
				tt--;
				ifrom++;
			}
			if(tt==0){ //已经找到真正的from
				break;
			}
		}
		
		for(int i=0;i<ifrom;i++){
			index=sql.indexOf("from", index+1);
		}
			
		System.out.println("index="+index);
		System.out.println(sql.substring(index));
	}
}

/*
 * Runs SQL writes through JDBC and returns the number of rows affected. The inherited parameter
 * list decides the path: with no parameters a plain Statement runs the text as is, otherwise a
 * PreparedStatement binds them in order. On the prepared path only, the row count can be checked
 * against an exact or a minimum expected value, and a mismatch raises an SQLException. When
 * Config.JDBC_TUNING is set, the elapsed time is logged. Because reset also clears both row limits
 * and setParam calls reset, the limits must be set after the parameters.
 */
package com.ralreno.crmpd.core.ijdbc;

import com.ralreno.crmpd.core.config.Config;
import com.ralreno.crmpd.core.exception.DataAccessException;
import com.ralreno.crmpd.core.ijdbc.sql.SqlParameter;
import com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils;
import com.ralreno.crmpd.core.ijdbc.util.JdbcUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SqlChange extends SqlBasic
{

	private static final Log log = LogFactory.getLog(com.ralreno.crmpd.core.ijdbc.SqlChange.class);

	/**
	 * Both limits use -1 to mean unchecked; reset puts them back to -1.
	 */
	int effectiveRows = -1;
	int minEffectiveRows = -1;

	public SqlChange()
	{
	}


	public SqlChange(DataSource _ds)
	{
		super(_ds);
	}

	

	/**
	 * A connection taken from the data source is closed after the statement whether it succeeded
	 * or failed; one given through setConnection stays open. An SQLException is rethrown as
	 * DataAccessException carrying the SQL text.
	 */
	public int execute(String sql)
	{
		Connection conn = getConnection();
		int result;
		try
		{
			result = execute(conn, sql);
		}
		catch (SQLException ex)
		{
			throw new DataAccessException(JdbcUtils.toString(sql), ex);
		}
		finally
		{
			// Identity comparison: getConnection hands back the supplied connection itself, so
			// only connections it opened from the data source are closed here.
			if(conn != connection)
				DataSourceUtils.closeConnection(conn);
		}
		return result;
	}

	/**
	 * Callers passing their own connection keep ownership of it and receive the raw SQLException;
	 * a null or empty parameter list selects the unparameterised path.
	 */
	public int execute(Connection conn, String sql)
		throws SQLException
	{
		if(paramList == null || paramList.size() == 0)
			return excuteDynamicSql(conn, sql);
		else
			return excuteStaticSql(conn, sql, paramList);
	}

	private int excuteDynamicSql(Connection conn, String sql)
		throws SQLException
	{
		if(log.isInfoEnabled())
			log.info(JdbcUtils.toString(sql));
		Statement stmt = null;
		try
		{
			long startTime = 0L;
			// startTime stays 0 unless tuning is on, and it is only read inside the matching
			// tuning branch.
			if(Config.JDBC_TUNING)
				startTime = System.currentTimeMillis();
			stmt = conn.createStatement();
			// Config.JDBC_MAX_ROW is applied to both statement kinds.
			stmt.setMaxRows(Config.JDBC_MAX_ROW);
			int rowUpdated = stmt.executeUpdate(sql);
			if(Config.JDBC_TUNING){
				logTuning(rowUpdated, System.currentTimeMillis() - startTime, sql);
			}
			return rowUpdated;
		}
		catch (SQLException ex)
		{
			throw ex;
		}
		finally
		{
			if ( stmt != null ){
				JdbcUtils.close(stmt, sql);
				stmt = null;
			}
		}
	}

	private int excuteStaticSql(Connection conn, String sql, List paramList) throws SQLException {
		if(log.isInfoEnabled())
			log.info(JdbcUtils.toString(sql, paramList));
		PreparedStatement ps = null;
		int rowUpdated;
		try
		{
			long startTime = 0L;
			if(Config.JDBC_TUNING)
				startTime = System.currentTimeMillis();
			ps = JdbcUtils.createPreparedStatement(conn, sql, paramList);  
			ps.setMaxRows(Config.JDBC_MAX_ROW);
			rowUpdated = ps.executeUpdate();
			// The check runs after executeUpdate, so the change has already been sent when the
			// exception is thrown. For example, with minEffectiveRows 2 and one row updated, 1 < 2
			// fails with "not exceed min effective Rows=1".
			if(minEffectiveRows != -1 && rowUpdated < minEffectiveRows)
				throw new SQLException((new StringBuffer("not exceed min effective Rows=")).append(rowUpdated).toString());
			// With effectiveRows 1 and 3 rows updated, 3 != 1 fails; this runs only when the
			// minimum check has passed.
			if(effectiveRows != -1 && rowUpdated != effectiveRows)
				throw new SQLException((new StringBuffer("not expected effective Rows=")).append(rowUpdated).toString());
			if(Config.JDBC_TUNING){
				logTuning(rowUpdated, System.currentTimeMillis() - startTime, sql);
			}
			return rowUpdated;
		}
		
		catch (SQLException ex)
		{
			throw ex;
		}
		finally
		{
			if ( ps != null ){
				JdbcUtils.close(ps, sql);
			}
			ps = null;
		}
		
	}

	/**
	 * useTime is the difference of two System.currentTimeMillis readings taken around the
	 * execution.
	 */
	private void logTuning(int effectiveRows, long useTime, String sql) {

		if(!log.isInfoEnabled())
			return;
		log.info((new StringBuffer("effective rows=")).append(effectiveRows).append(" ,use secs=").append(useTime).append(" ,").append(JdbcUtils.toString(sql)).toString());

	}

	/**
	 * Clearing the row limits here means setParam, which calls reset, also drops any limits set
	 * before it.
	 */
	public void reset(){
		setEffectiveRows(-1);
		setMinEffectiveRows(-1);
		super.reset();
	}

	public int getEffectiveRows()
	{
		return effectiveRows;
	}

	public void setEffectiveRows(int effectiveRows)
	{
		this.effectiveRows = effectiveRows;
	}

	public void setMinEffectiveRows(int minEffectiveRows)
	{
		this.minEffectiveRows = minEffectiveRows;
	}

	public int getMinEffectiveRows()
	{
		return minEffectiveRows;
	}

	/**
	 * Sample run that uses the default data source because no data source is set, and opens and
	 * closes a new connection for each execute call.
	 */
	public static void main(String args[])
	{
		SqlChange chg = new SqlChange();
		chg.execute("delete pettest where dog_name='bobo'");
		chg.execute("insert into pettest values('bobo','F',60,123456789,480.02,sysdate)");
		chg.execute("update pettest set birthday=to_date('20040101','yyyymmdd')");
		chg.setParam(new SqlParameter("dog_name", Types.VARCHAR, "adai"));
		chg.execute("select * from pettest where dog_name=?");
		chg.setParam(new SqlParameter("birthday", 347865008, "20030201"));
		chg.execute("update pettest set birthday=?");
		System.out.println((new StringBuffer("1,birthday=")).append(
				(new SqlFind()).findString("select birthday from pettest")).toString());
		chg.setParam(new SqlParameter("birthday", 347865008, "20040302 12:32:01"));
		chg.execute("update pettest set birthday=?");
		System.out.println((new StringBuffer("2,birthday=")).append(
				(new SqlFind()).findString("select birthday from pettest")).toString());
		chg.setParam(new SqlParameter("birthday", 347865008, "2005-02-01 02:15:13"));
		chg.execute("update pettest set birthday=?");
		System.out.println((new StringBuffer("3,birthday=")).append(
				(new SqlFind()).findString("select birthday from pettest")).toString());
		chg.setParam(new SqlParameter("birthday", 347865008, "2006-07-08"));
		chg.execute("update pettest set birthday=?");
		System.out.println((new StringBuffer("4,birthday=")).append(
				(new SqlFind()).findString("select birthday from pettest")).toString());
		chg.setParam(new SqlParameter("dog_name", Types.VARCHAR, "ammy"));
		chg.execute("delete pettest where dog_name=?");
		chg.setParam(new SqlParameter("price", Types.DOUBLE, new Double(300.52D)));
		// addParam appends after the setParam above, giving two parameters bound in order to the
		// two placeholders.
		chg.addParam(new SqlParameter("dog_name", Types.VARCHAR, "bobo"));
		chg.execute("update pettest set price=? where dog_name=?");
	}

}

/*
 * Runs iBatis statements by id on one of several databases, choosing the database for each call
 * from thread-bound SessionContext values. init must run once after the setters. It merges the
 * mapping files into the config text and builds one SqlMapClient per DataSource, each with its own
 * JDBC transaction manager. The query methods then use the client for getDBName() and rethrow
 * SQLException as DataAccessException, naming the statement and the database.
 */
package com.ralreno.crmpd.core.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;
import com.ibatis.sqlmap.engine.transaction.TransactionManager;
import com.ibatis.sqlmap.engine.transaction.jdbc.JdbcTransactionConfig;
import com.ralreno.crmpd.core.aop.DBRouterBeforeAdvice;
import com.ralreno.crmpd.core.context.SessionContext;
import com.ralreno.crmpd.core.exception.DataAccessException;
import com.ralreno.crmpd.core.ijdbc.SqlFind;
import com.ralreno.crmpd.core.ijdbc.support.SqlBuilderFactory;
import com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.Resource;
import org.springframework.util.FileCopyUtils;

/**
 * iBatis 2 实现的 IBaseDao：每个库名一个 SqlMapClient。
 * 库名的选择：DBRouterBeforeAdvice 存入 SessionContext 的库名，其次本线程 setDefaultDao 的库名，
 * 都不是本 dao 的库时用 defaultDBName。
 * configLocation 为 SqlMapConfig.xml，mappingLocations（如 classpath*:sqlmap/*.xml）的文件都加入其中。
 */
public class BaseDao implements IBaseDao {

	private static Log log = LogFactory.getLog(BaseDao.class);

	/** 库名 -> DataSource */
	private Map dataSources;

	/**
	 * This name is used when neither SessionContext value names a known database. init fills it in
	 * only when it is null and exactly one data source is configured.
	 */
	private String defaultDBName;

	private Resource configLocation;

	private Resource[] mappingLocations;

	/** 库名 -> SqlMapClient */
	private Map sqlMapClients = new HashMap();

	public void setDataSources(Map dataSources) {
		this.dataSources = dataSources;
	}

	public void setDefaultDBName(String defaultDBName) {
		this.defaultDBName = defaultDBName;
	}

	public void setConfigLocation(Resource configLocation) {
		this.configLocation = configLocation;
	}

	public void setMappingLocations(Resource[] mappingLocations) {
		this.mappingLocations = mappingLocations;
	}

	/**
	 * 为每个库建立 SqlMapClient（Spring init-method）
	 */
	public void init() throws Exception {
		String config = new String(FileCopyUtils.copyToByteArray(configLocation.getInputStream()), "UTF-8");
		StringBuffer maps = new StringBuffer();
		// A null mappingLocations adds nothing. Each resource becomes one sqlMap element that
		// points at its URL.
		for (int i = 0; mappingLocations != null && i < mappingLocations.length; i++) {
			maps.append("  <sqlMap url=\"").append(mappingLocations[i].getURL()).append("\"/>\n");
		}
		// The entries go just before the last closing sqlMapConfig tag. If that tag is missing,
		// lastIndexOf gives -1 and substring throws StringIndexOutOfBoundsException.
		int end = config.lastIndexOf("</sqlMapConfig>");
		config = config.substring(0, end) + maps + config.substring(end);
		for (Iterator it = dataSources.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			SqlMapClient client = SqlMapClientBuilder.buildSqlMapClient(new StringReader(config));
			// The transaction config is built by hand around this entry's DataSource and installed
			// as the client's transaction manager, replacing the one the config text set up.
			JdbcTransactionConfig tc = new JdbcTransactionConfig();
			tc.setDataSource((DataSource) e.getValue());
			tc.initialize(new Properties());
			((ExtendedSqlMapClient) client).getDelegate().setTxManager(new TransactionManager(tc));
			sqlMapClients.put(e.getKey(), client);
		}
		// With one data source and no configured default, its key becomes the default. With
		// several data sources and none set, defaultDBName stays null, and getSqlMapClient returns
		// null whenever no thread name matches.
		if (defaultDBName == null && dataSources.size() == 1) {
			defaultDBName = (String) dataSources.keySet().iterator().next();
		}
	}

	/** 本线程的库名，存于 SessionContext（请求结束时由 SessionContextListener 清除） */
	public void setDefaultDao(String dbName) {
		// The value is stored under the BaseDao class key, so every BaseDao instance used on this
		// thread reads it until SessionContextListener clears it.
		SessionContext.set(BaseDao.class, dbName);
	}

	/** 当前使用的库名 */
	public String getDBName() {
		// Priority is the router's name, then the setDefaultDao name, then defaultDBName; a name
		// is skipped when it is null or has no client. Example: the router holds "b" and
		// setDefaultDao holds "a", but a client exists only for "a", so "b" is skipped and "a" is
		// returned.
		String name = (String) SessionContext.get(DBRouterBeforeAdvice.class);
		if (name == null || !sqlMapClients.containsKey(name)) {
			name = (String) SessionContext.get(BaseDao.class);
		}
		if (name == null || !sqlMapClients.containsKey(name)) {
			name = defaultDBName;
		}
		return name;
	}

	public SqlMapClient getSqlMapClient() {
		return (SqlMapClient) sqlMapClients.get(getDBName());
	}

	private DataAccessException error(String id, SQLException e) {
		log.error("sqlmap " + id + " on " + getDBName(), e);
		return new DataAccessException("sqlmap " + id + " on " + getDBName() + ": " + e.getMessage(), e);
	}

	public List queryForList(String id) {
		return queryForList(id, null);
	}

	public List queryForList(String id, Object param) {
		try {
			return getSqlMapClient().queryForList(id, param);
		} catch (SQLException e) {
			throw error(id, e);
		}
	}

	public Object queryForObject(String id) {
		return queryForObject(id, null);
	}

	public Object queryForObject(String id, Object param) {
		try {
			return getSqlMapClient().queryForObject(id, param);
		} catch (SQLException e) {
			throw error(id, e);
		}
	}

	public Object insert(String id) {
		return insert(id, null);
	}

	public Object insert(String id, Object param) {
		try {
			return getSqlMapClient().insert(id, param);
		} catch (SQLException e) {
			throw error(id, e);
		}
	}

	public int update(String id) {
		return update(id, null);
	}

	public int update(String id, Object param) {
		try {
			return getSqlMapClient().update(id, param);
		} catch (SQLException e) {
			throw error(id, e);
		}
	}

	public int delete(String id) {
		return delete(id, null);
	}

	public int delete(String id, Object param) {
		try {
			return getSqlMapClient().delete(id, param);
		} catch (SQLException e) {
			throw error(id, e);
		}
	}

	public int batchInsert(String id, List params) {
		return batch(id, params, true);
	}

	public int batchUpdate(String id, List params) {
		return batch(id, params, false);
	}

	/** 一个事务内批量执行 */
	private int batch(String id, List params, boolean insert) {
		SqlMapClient client = getSqlMapClient();
		try {
			// The transaction wraps the whole batch so all rows commit together. On SQLException
			// the commit is skipped, and endTransaction in finally ends the transaction without
			// committing, which rolls it back.
			client.startTransaction();
			client.startBatch();
			for (int i = 0; i < params.size(); i++) {
				if (insert) {
					client.insert(id, params.get(i));
				} else {
					client.update(id, params.get(i));
				}
			}
			int rows = client.executeBatch();
			client.commitTransaction();
			return rows;
		} catch (SQLException e) {
			throw error(id, e);
		} finally {
			// A failure while ending the transaction is only logged, so it never replaces the
			// exception or the result from the try block.
			try {
				client.endTransaction();
			} catch (SQLException e) {
				log.error(e);
			}
		}
	}

	public Connection getConnection() {
		// Uses the DataSource registered under the same name as the chosen client. The caller owns
		// the returned connection, as getSeq shows by closing it.
		return DataSourceUtils.getConnection((DataSource) dataSources.get(getDBName()));
	}

	public String getSeq(String seqName) {
		Connection conn = getConnection();
		try {
			// The sequence SQL comes from the SqlBuilderFactory builder and its first value is
			// read as a string. The finally block returns the connection even when the query
			// fails.
			return new SqlFind().findString(conn, SqlBuilderFactory.newInstance().sequenceSql(seqName));
		} finally {
			DataSourceUtils.closeConnection(conn);
		}
	}
}

/*
 * Defines data access in which each call names an iBatis statement id and an optional parameter
 * object and runs on the database chosen for the current thread. In BaseDao, failures surface as
 * unchecked DataAccessException.
 */
package com.ralreno.crmpd.core.dao;

import java.sql.Connection;
import java.util.List;

/**
 * 数据访问接口：按 sqlmap 的语句id 执行，库名由 setDefaultDao（当前线程）或数据库路由选择
 */
public interface IBaseDao {

	/** 设置当前线程使用的库名，null 或 "" 为缺省库 */
	public void setDefaultDao(String dbName);

	/**
	 * In BaseDao, overloads without param pass null as the parameter object.
	 */
	public List queryForList(String id);

	public List queryForList(String id, Object param);

	public Object queryForObject(String id);

	public Object queryForObject(String id, Object param);

	public Object insert(String id);

	public Object insert(String id, Object param);

	public int update(String id);

	public int update(String id, Object param);

	public int delete(String id);

	public int delete(String id, Object param);

	/** 批量插入，返回影响行数 */
	public int batchInsert(String id, List params);

	/** 批量更新，返回影响行数 */
	public int batchUpdate(String id, List params);

	/** 当前库的连接，由调用者关闭 */
	public Connection getConnection();

	/** 取序列的下一个值 */
	public String getSeq(String seqName);
}

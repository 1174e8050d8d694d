/*
 * Runs named SQL statements on a database chosen per call by forwarding each request to one shared
 * IBaseDao after switching it with setDefaultDao; setBaseDao must run first. Single operations
 * pick the dao method from the parameter: none, one object, or a List for batch insert and update.
 * updates runs a list of mixed operations in order, and buinessProcess hands the dao to each
 * IProcess node in turn. getCodeData reads a lookup table over a raw connection into an ordered
 * map.
 */
package com.ralreno.crmpd.core.service;

import com.ralreno.crmpd.core.dao.IBaseDao;
import com.ralreno.crmpd.core.ijdbc.SqlFind;
import com.ralreno.crmpd.core.ijdbc.sql.SqlParameter;
import com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils;
import com.ralreno.crmpd.core.sql.SqlParser;

import java.io.StringReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ComManager implements IComManager{
	/**
	   * 全局日志变量
	   */
	  private Logger logger;
	  /**
	   * Dao
	   */
	  private IBaseDao baseDao;
	  
	  /**
	   * 构造函数
	   *
	   */
	  public ComManager()
	  {
	    logger =Logger.getLogger(ComManager.class);
	  }
	  
	  /**
	   * 设置dao
	   *
	   * @param baseDao
	   */
	  public void setBaseDao(IBaseDao baseDao)
	  {
	    // Every method dereferences this field without a null check, so it must be set before any
	    // call.
	    this.baseDao = baseDao;
	  }

	  /* (non Javadoc)
	   * Title: queryForList
	   * Description:根据sqlid 和参数 传入代表命名空间的dbName参数，取不同的dao
	   * @param dbName 代表了不同数据库的参数
	   * @param sqlid
	   * @param param
	   * @param con
	   */
	 
	  public Object queryForList(String dbName,String sqlid, Object param,Object con) {
		  // Selects the database named by dbName on the shared dao before querying, so this call
		  // does not depend on which database an earlier call chose.
		  baseDao.setDefaultDao(dbName);
		  
		  Object result = null; 
		  
		  if(param == null)
		  {
		      result = baseDao.queryForList(sqlid);
		  }
		  else
		  {
		      result = baseDao.queryForList(sqlid, param);
		  }
		  
		  return result;
	}


	  /* (non Javadoc)
	   * Title: queryForObject
	   * Description:根据sqlid 和参数select 方法 传入代表命名空间的dbName参数，取不同的dao
	   * @param dbName 代表了不同数据库的参数
	   * @param sqlid
	   * @param param
	   * @param con
	   */
		public Object queryForObject(String dbName,String sqlid, Object param,Object con) {
			baseDao.setDefaultDao(dbName);
			Object result = null; 
			  
			  if(param == null)
			  {
			      result = baseDao.queryForObject(sqlid);
			  }
			  else
			  {
			      result = baseDao.queryForObject(sqlid, param);
			  }
			  
			  return result;
		}
		
		
	  /* (non Javadoc)
	   * Title: delete
	   * Description:根据sqlid 和参数 delete方法 传入代表命名空间的dbName参数，取不同的dao
	   * @param dbName 代表了不同数据库的参数
	   * @param sqlid
	   * @param param
	   * @param con
	   * @return Integer
	   */
		public Object delete(String dbName,String sqlid, Object param,Object con) {
			baseDao.setDefaultDao(dbName);
			int i = 0;
			  
			// Both null and an empty string count as no parameter here, whereas the query methods
			// test only null.
			if(param == null || "".equals(param))
			{
			  i = baseDao.delete(sqlid); 
			}
			else
			{
			  i = baseDao.delete(sqlid, param);
			}
			  
			  return new Integer(i);
		}

		
	  /* (non Javadoc)
	   * Title: insert
	   * Description:根据sqlid 和参数 插入操作 传入代表命名空间的dbName参数，取不同的dao
	   * @param dbName 代表了不同数据库的参数
	   * @param sqlid
	   * @param param 为List时批量插入
	   * @param con
	   */
		public Object insert(String dbName,String sqlid, Object param,Object con) {
			baseDao.setDefaultDao(dbName);
			if(param == null || "".equals(param))
			{
				return baseDao.insert(sqlid);
			}
			else if(List.class.isAssignableFrom(param.getClass()))
			{
				// A List is passed whole to batchInsert rather than as one parameter object.
				return baseDao.batchInsert(sqlid,(List)param);
			}
			else
			{
				return baseDao.insert(sqlid, param);
			}
		}

		  /* (non Javadoc)
		   * Title: update
		   * Description:根据sqlid 和参数 更新操作 传入代表命名空间的dbName参数，取不同的dao
		   * @param dbName 代表了不同数据库的参数
		   * @param sqlid
		   * @param param 为List时批量更新
		   * @param con
		   */
		public Object update(String dbName,String sqlid, Object param,Object con) {
			baseDao.setDefaultDao(dbName);
			if(param == null || "".equals(param))
			{
				return new Integer(baseDao.update(sqlid));
			}
			else if(List.class.isAssignableFrom(param.getClass()))
			{
				// The batch result is returned as the dao gives it, while the single forms box
				// their row count into an Integer.
				return baseDao.batchUpdate(sqlid,(List)param);
			}
			else
			{
				return new Integer(baseDao.update(sqlid, param));
			}
		}
		
		/* (non Javadoc)
		 * Title: updates
		 * Description:根据sqlid 和参数 更新操作 传入代表命名空间的dbName参数，取不同的dao
		 * @param dbName 代表了不同数据库的参数
		 * @param sqlid
		 * @param opertype
		 * @param paramObj
		 * @param con
		 */
		public void updates(String dbName,String[] sqlid, String[] opertype,List paramObj,Object con) {
			// Entry j of sqlid, opertype and paramObj together describe one step, so opertype and
			// paramObj need at least as many entries as sqlid.
			int i = sqlid.length;
			String type = null;
			Object param = null;
			String updateSql = null;
			baseDao.setDefaultDao(dbName);
			for(int j=0;j<i;j++)
			{
				type = opertype[j];
				param = paramObj.get(j);
				updateSql = sqlid[j];
				// Types match exactly and case-sensitively; a step of any other type is skipped
				// without error, and each step's result is discarded.
				if(type.equals("insert"))
				{
					if(param==null)
						baseDao.insert(updateSql);
					else
						baseDao.insert(updateSql, param);
				}
				else if(type.equals("update"))
				{
					if(param==null)
						baseDao.update(updateSql);
					else
						baseDao.update(updateSql, param);
				}
				else if(type.equals("delete"))
				{
					if(param==null)
						baseDao.delete(updateSql);
					else
						baseDao.delete(updateSql, param);
				}
				else if(type.equals("batchinsert"))
				{
					baseDao.batchInsert(updateSql, (List)param);
				}
			}
		}


	  /* (non Javadoc)
	   * Title: buinessProcess
	   * Description:根据传入流程  传入代表命名空间的dbName参数，取不同的dao
	   * @param dbName 代表了不同数据库的参数
	   * @param process IProcess列表
	   * @param con
	   * @return List
	   */
	public List buinessProcess(String dbName,List process,Object con) {
		baseDao.setDefaultDao(dbName);
		List rtnList = new ArrayList();
		int i = process.size();
		Object o = null;
		IProcess p = null;
		for(int j=0;j<i;j++)
		{
			p = (IProcess)process.get(j);
			p.setBaseDao(baseDao);
			o = p.process();
			// Null results are dropped, so the returned list can be shorter than process and its
			// positions need not line up with the nodes.
			if(o!=null)
				rtnList.add(o);
		}
		return rtnList;
	}
	
	  /**
	   * 读取代码表，返回MAP.
	   * 
	   * @param table
	   * @param where
	   * @return
	   */
	  public Map getCodeData(String table, String where,int keyField,int valueField) 
	  {
	    if (logger.isDebugEnabled()) {
	      logger.debug(
	          new StringBuffer()
	          .append("load table ").append(table)
	          .append(",valueField=").append(keyField)
	          .append(",textField=").append(valueField)
	          .append(" where ").append(where)
	          .toString());
	    }
	    
	    
	    // No setDefaultDao call here: the connection comes from whichever database the dao
	    // currently points at, and the finally block closes it.
	    Connection conn = null;
	    try {
	      conn = baseDao.getConnection();
	      Map map = new LinkedHashMap();
	      
	      StringBuffer sql = new StringBuffer();
	      
	      sql.append("select * from ").append(table);
	
	      if (where != null && !"".equals(where)) {
	        sql.append(" where ").append(where);
	      }
	      
	      // keyField is appended as a number, so rows are ordered by the column at that position;
	      // table T with no where and keyField 1 gives select * from T order by 1 asc.
	      sql.append(" order by ").append(keyField).append(" asc ");
	      SqlFind sf = new SqlFind();
	      
	      String strSql;
	      // Only a where clause is run through SqlParser, which returns rewritten SQL and a list
	      // of parameter strings; each string is bound with its single quotes removed.
	      if (where != null && !"".equals(where)) {
	    	  try
	    	  {	    		  
	    		  StringReader sr = new StringReader(sql.toString());
	    		  SqlParser sp = new SqlParser(sr);
	    		  strSql = sp.compilationSql();
	    		  List para = sp.getParam();
	    		  for(int i=0;i<para.size();i++)
	    		  {
	    			  String tmpStr = (String)para.get(i);
	    			  sf.addParam(new SqlParameter(347865007,tmpStr.replaceAll("'", "")));
	    		  }
	    	  }
	    	  catch(Exception e)
	    	  {
	    		  // On a parse failure the unparsed SQL text is run instead, and only a warning is
	    		  // logged.
	    		  strSql = sql.toString();
	    		  logger.warn((new StringBuffer("Sql Parser error:sql=")).append(strSql).toString());
	    		  e.printStackTrace();
	    	  }

	      }
	      else
	      {
	    	  strSql = sql.toString();
	      }
	      List l = sf.findList(conn,strSql);
	      
	      
	      String[] arr = null;
	      // keyField and valueField are 1-based column positions, hence the minus one: with 1 and
	      // 2, a row {01, Male} maps 01 to Male. The LinkedHashMap keeps the sort order, and a
	      // repeated key keeps its first position but takes the last row's value.
	      for (int i = 0; i < l.size(); i++) {
	        arr = (String[]) l.get(i);
	        map.put(arr[keyField-1], arr[valueField-1]);
	      }
	      return map;
	    } 
	    finally {
	      DataSourceUtils.closeConnection(conn);
	    }
	  }
	  
	  public String queryForSeq(String dbName, String sqlid) {
		baseDao.setDefaultDao(dbName);
		// Returns whatever sequence value the dao produces for sqlid on the selected database.
		return baseDao.getSeq(sqlid);
	}
	  

}

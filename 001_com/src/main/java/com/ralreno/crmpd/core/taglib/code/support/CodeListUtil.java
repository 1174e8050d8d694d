/*
 * Loads code-table data as a map from a value column to a text column. getCodeData picks the
 * source on each call. When Configuration.isJCF() is set, it goes through getCodeDataJcf and the
 * remote JCFAdapter. Otherwise it delegates to the comManager bean. getLocalCodeData builds and
 * runs the select itself over a connection from the baseDao bean, with valueField and textField
 * read as 1-based column positions.
 */
package com.ralreno.crmpd.core.taglib.code.support;

import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.dao.IBaseDao;
import com.ralreno.crmpd.core.ijdbc.SqlFind;
import com.ralreno.crmpd.core.ijdbc.sql.SqlParameter;
import com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils;
import com.ralreno.crmpd.core.service.IComManager;
import com.ralreno.crmpd.core.sql.SqlParser;
import com.ralreno.jcf.service.JCFAdapter;
import com.ralreno.jcf.service.TaglibRtnDTO;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 封装查询通用码表数据
 */
public class CodeListUtil {
    private static Log log = LogFactory.getLog(CodeListUtil.class);
    
    
    /**
     * Both paths receive the table, where clause and column indexes as given, and an SQLException
     * or RemoteException from the chosen path reaches the caller.
     */
    public static Map getCodeData(String table,String where,int valueField,int textField)
    throws SQLException, RemoteException{
    	if (Configuration.isJCF())
    		return getCodeDataJcf(table, where, valueField, textField);
    	IComManager comManager = (IComManager) SpringContextFactory.getBean("comManager");
    	return comManager.getCodeData( table, where, valueField, textField);
    }
    //直接从本地数据库读取代码表
    private static Map getLocalCodeData(String table,String where,int valueField,
			int textField) {
		if (log.isDebugEnabled()){
			log.debug(new StringBuffer("load table ").append(table).append(
					",valueField=").append(valueField).append(
					",textField=").append(textField).append(" where ").append(
					where).toString());
		}
		Connection conn = null;
		// A LinkedHashMap keeps rows in query order, which is the value-column order. A repeated
		// value key keeps its first position but takes the text of the last row with that key.
		Map map = new LinkedHashMap();
		StringBuffer sql = new StringBuffer();
		try {
			IBaseDao baseDao = (IBaseDao) SpringContextFactory
					.getBean("baseDao");
			conn = baseDao.getConnection();
			sql.append("select * from ").append(table);
			if (where != null && !"".equals(where))
				sql.append(" where ").append(where);
			// The order by uses the column position, not a name: valueField 1 gives "order by 1
			// asc", which sorts on the first selected column.
			sql.append(" order by ").append(valueField).append(" asc ");
			SqlFind sf = new SqlFind();
			String strSql;
			//用SqlParser把条件中的字面值转为参数并去掉单引号
			if (where != null && !"".equals(where)) {
				try {
					StringReader sr = new StringReader(sql.toString());
					SqlParser sp = new SqlParser(sr);
					// getParam returns the literals taken out of the condition, in order. Each one
					// is bound as a parameter with every single quote removed, so 'A' becomes A.
					strSql = sp.compilationSql();
					List para = sp.getParam();
					for (int i = 0; i < para.size(); i++) {
						String tmpStr = (String) para.get(i);
						sf.addParam(new SqlParameter(
								347865007, tmpStr
										.replaceAll("'", "")));
					}
				} catch (Exception e) {
					// If parsing fails, the statement runs as built, with the condition inline and
					// no parameters bound. The error is only logged.
					strSql = sql.toString();
					log.warn(new StringBuffer("Sql Parser error:sql=")
							.append(strSql).toString());
					e.printStackTrace();
				}
			} else {
				strSql = sql.toString();
			}
			// Each row comes back as a String[], and the 1-based indexes are shifted down by one:
			// valueField 2 and textField 3 map arr[1] to arr[2].
			List l = sf.findList(conn, strSql);
			String[] arr = null;
			for (int i = 0; i < l.size(); i++) {
				arr = (String[]) l.get(i);
				map.put(arr[valueField - 1], arr[textField - 1]);
			}
		} finally {
			// Runs on success and on failure. conn can still be null here if getBean or
			// getConnection threw.
			DataSourceUtils.closeConnection(conn);
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	private static Map getCodeDataJcf(String tabName,String where, final int valueField,final int textField)throws RemoteException {

		// The guard skips building the message when debug logging is off.
		if(log.isDebugEnabled())
		{
			log.debug(new StringBuilder("load table ").append(tabName).append(",valueField=").append(valueField).
					append(",textField=").append(textField).append(" where ").append(where).toString());
		}
		// The field indexes go to the remote call as strings. A RemoteException from it reaches
		// the caller unchanged.
		TaglibRtnDTO retDto = (TaglibRtnDTO)JCFAdapter.getCodeData(tabName,where,String.valueOf(valueField),String.valueOf(textField));
		
		// Returns the Map carried by the result without checking it.
		return (Map)retDto.getRtn();


	}
}

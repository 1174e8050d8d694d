/*
 * Holds the state that SQL helpers share: a data source, an optional connection supplied by the
 * caller, and an ordered parameter list. getConnection returns the supplied connection if there is
 * one. Otherwise it opens a fresh connection from the data source, falling back to the
 * DataSourceUtils default. The data source cannot be changed once a connection has been supplied.
 */
package com.ralreno.crmpd.core.ijdbc;

import com.ralreno.crmpd.core.exception.DataAccessException;
import com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

public class SqlBasic
{

	DataSource dataSource;
	List paramList;
	Connection connection;

	 public SqlBasic(){
	
	}
	 
	 public SqlBasic(DataSource _ds){
	 		setDataSource(_ds);
	 	}
	 	
	/**
	 * Clears the list in place rather than replacing it, so a list passed to setParamList is
	 * emptied as well.
	 */
	public void reset(){
		if(paramList!=null)
			paramList.clear();
	}
	public void addParam(Object param){
		if(paramList==null){
			paramList = new ArrayList();
			}
		paramList.add(param);
	}
	
	public void setParam(Object param){
	    reset();
	    addParam(param);
	}
	
	public void setDataSource(DataSource dataSource){
			if(connection!=null){
				throw new DataAccessException("connection has inited,unallowed to set datasource");
			}
			this.dataSource = dataSource;
		}
		
	public List getParamList(){
		return paramList;
	}
	
	public void setParamList(List paramList){
		this.paramList = paramList;
	}
	
	private DataSource getDataSource(){
		return dataSource;
	}
	
	/**
	 * A connection obtained here is not stored, so every call opens a new connection and the
	 * caller must close it; only one given to setConnection is reused.
	 */
	protected Connection getConnection(){
			if(connection==null){
				if(dataSource==null){
					setDataSource(DataSourceUtils.getDataSource());
					}
				return DataSourceUtils.getConnection(getDataSource());
				}
			return connection;
		}
		
	public void setConnection(Connection connection){
			this.connection = connection;
			}
}

/*
 * Base for routes that holds the default database name and an IBaseDao as settable properties for
 * subclasses to use when choosing a data source.
 */
package com.ralreno.crmpd.core.route;

import com.ralreno.crmpd.core.dao.IBaseDao;

/**
 * 
 * <p>
 * Description: 路由实现基础类
 * </p>
 * 
 */
public abstract class Route implements IRoute {
	
	private String defaultDBName;

	public String getDefaultDBName() {
		return defaultDBName;
	}

	public void setDefaultDBName(String defaultDBName) {
		this.defaultDBName = defaultDBName;
	}
	
	private IBaseDao baseDao;
	
	public IBaseDao getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(IBaseDao baseDao) {
		this.baseDao = baseDao;
	}
		
}

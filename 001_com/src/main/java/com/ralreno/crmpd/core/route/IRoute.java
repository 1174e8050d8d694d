package com.ralreno.crmpd.core.route;

import java.lang.reflect.Method;

/**
 * 
 * <p>
 * Description: 路由接口
 * </p>
 * 
 */
public interface IRoute {
	
	public String getDefaultDBName();

	public void setDefaultDBName(String defaultDBName);

	/**
	 * 
	 * <p>
	 * Description: 根据给定的路由key,及路由值，获取数据源
	 * </p>
	 * 
	 * @param routeKey
	 * @param routeValue
	 * @return
	 * @return String
	 */
	public String getDBName(String routeKey, String routeValue);
	
	/**
	 * 
	 * <p>
	 * Description: 根据给定的方法及参数获取数据源
	 * </p>
	 * 
	 * @param method
	 * @param params
	 * @param obj
	 * @return
	 * @return String
	 */
	public String getDBName(Method method, Object[] params, Object obj);
}

/*
 * Route that answers every key and value lookup with the default database name; the method-based
 * lookup always returns an empty string.
 */
package com.ralreno.crmpd.core.route;

import java.lang.reflect.Method;

/**
 * 
 * <p>
 * Description: 默认的路由
 * </p>
 * 
 */
public class DefRoute extends Route {
	
	public String getDBName(String routeKey, String routeValue) {
		return this.getDefaultDBName();
	}

	public String getDBName(Method method, Object[] args, Object target) {
		return "";
	}

}

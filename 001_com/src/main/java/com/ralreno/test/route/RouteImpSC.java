/*
 * A Route subclass that gives the same data source name for every lookup and ignores all keys,
 * values, methods, arguments and targets.
 */
package com.ralreno.test.route;

import com.ralreno.crmpd.core.route.Route;

import java.lang.reflect.Method;

public class RouteImpSC extends Route {

  @Override
  public String getDBName(String routeKey,String routeValue){
	  return "baseDaoA";
  }
  
  @Override
  public String getDBName(Method method, Object[] args,Object target) {
    return "baseDaoA";
  }
}

/*
 * Spring before-advice that, before each advised method runs, asks the injected IRoute for a
 * database name and binds it to the current thread in SessionContext under this class as key,
 * where later code on the same thread can read it.
 */
package com.ralreno.crmpd.core.aop;

import com.ralreno.crmpd.core.context.SessionContext;
import com.ralreno.crmpd.core.route.IRoute;

import java.lang.reflect.Method;

import org.springframework.aop.MethodBeforeAdvice;

/**
 * <p>Title: 数据库路由，前置控制器</p>
 */
public class DBRouterBeforeAdvice
    implements MethodBeforeAdvice {
  private IRoute route;

  public DBRouterBeforeAdvice() {
  }

  /**
    * set IRoute
    * @param route
    */
  public void setRoute(IRoute route) {
    this.route = route;
  }

  public void before(Method method, Object[] args, Object target) throws Throwable {
    String str = null;
    str = route.getDBName(method, args, target);
    // A null route result is stored as an empty string, so readers get "" rather than null once
    // this advice has run.
    if (str == null) {
      str = "";
    }
    // 将数据库名绑定到当前线程，以本类作为标识
    SessionContext.set(DBRouterBeforeAdvice.class, str);
  }
}

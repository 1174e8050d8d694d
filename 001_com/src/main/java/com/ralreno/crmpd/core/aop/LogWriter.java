/*
 * Receives the details of each advised call from LogAfterAdvice, but as shown writerLog only logs
 * a warning asking for the method to be overridden; the injected DAO is exposed through
 * getBaseDao.
 */
package com.ralreno.crmpd.core.aop;

import com.ralreno.crmpd.core.dao.IBaseDao;
import com.ralreno.crmpd.core.route.IRoute;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: 写日志处理   </p>
 */
public class LogWriter {
  private static Log logger = LogFactory.getLog(LogWriter.class);
  private IBaseDao baseDao;
  private IRoute route;

  public LogWriter() {
  }

  public void setBaseDao(IBaseDao baseDao) {
    this.baseDao = baseDao;
  }

  public IBaseDao getBaseDao() {
    return baseDao;
  }



  public void setRoute(IRoute route) {
    this.route = route;
  }


  /**
   * The parameters mirror AfterReturningAdvice.afterReturning, which LogAfterAdvice forwards
   * unchanged.
   */
  public void writerLog(Object obj, Method method, Object[] params,
                        Object target) {
    logger.warn("没有写日志,请重载该方法!");
  }
}

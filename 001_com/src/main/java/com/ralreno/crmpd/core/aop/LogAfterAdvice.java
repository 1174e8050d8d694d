/*
 * Spring after-returning advice that hands each advised call's return value, method, arguments and
 * target to the injected LogWriter, with debug-level entry and exit traces around it.
 */
package com.ralreno.crmpd.core.aop;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.AfterReturningAdvice;

/**
 * <p>Title: 记录日志的后置控制器</p>
 */
public class LogAfterAdvice
    implements AfterReturningAdvice {
  private static Log logger = LogFactory.getLog(LogAfterAdvice.class);
  private LogWriter logWriter;

  public LogAfterAdvice() {
  }

  public void setLogWriter(LogWriter logWriter) {
    this.logWriter = logWriter;
  }

  public void afterReturning(Object obj, Method method, Object[] params,
                             Object target) throws Throwable {
    if (logger.isDebugEnabled()) {
      logger.debug("Enter afterReturning; method name is " + method.getName());
    }
    // Runs only after the advised method returned normally; setLogWriter must have been called
    // before the first advised call.
    logWriter.writerLog(obj, method, params, target);

    if (logger.isDebugEnabled()) {
      logger.debug("Exit  afterReturning; method name is " + method.getName());
    }
  }

}

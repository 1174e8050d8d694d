/*
 * Business-level unchecked exception. Both constructors pass only a message and a cause, so errMsg
 * and errorCode stay null.
 */
package com.ralreno.crmpd.core.exception;

/**
 * 业务应用异常
 */
public class BusiAppException extends BaseException {

  private static final long serialVersionUID = -2286432786046213307L;

  public BusiAppException(String errMsg) {
    super(errMsg);
  }

  public BusiAppException(String errMsg, Throwable e) {
    super(errMsg, e);
  }
}

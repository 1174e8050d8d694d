/*
 * Common business exception that only passes its message and optional cause to BaseException's
 * constructors.
 */
package com.ralreno.crmpd.core.exception;

/**
 * 公共业务异常
 */
public class BusiException extends BaseException {

  private static final long serialVersionUID = -6623924982542131371L;

public BusiException(String errMsg) {
    super(errMsg);
  }

public BusiException(String errMsg, Throwable e) {
    super(errMsg, e);
  }

}

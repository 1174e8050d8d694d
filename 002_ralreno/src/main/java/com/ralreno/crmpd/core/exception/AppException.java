/*
 * Business exception carrying a message and an optional cause, which it also stores in the
 * inherited errMsg field.
 */
package com.ralreno.crmpd.core.exception;

/**
 * 系统业务异常报错时执行类
 */
public class AppException extends BaseException {

  private static final long serialVersionUID = 5487627886134869465L;

public AppException(String errMsg) {
    super(errMsg);
    this.errMsg = errMsg;
  }

public AppException(String errMsg, Throwable e) {
    super(errMsg, e);
    this.errMsg = errMsg;
  }
}

/*
 * Unchecked base for the application's exceptions. Next to the standard message and cause it can
 * carry an error code, a level, a message copy and a detail. Only the constructors that take a
 * code or a level fill errMsg. The message-only and cause constructors leave errMsg, errorCode and
 * dtlMsg null and errorLevel zero.
 */
package com.ralreno.crmpd.core.exception;

/**
 * 异常基类，所有系统异常均不需声明
 */
public class BaseException extends RuntimeException {

  private static final long serialVersionUID = 3538411447411284951L;

  /** 错误信息 */
  protected String errMsg;

  /** 错误代码 */
  protected String errorCode;

  /** 错误级别 */
  protected int errorLevel;

  /** 详细信息 */
  protected String dtlMsg;

  public BaseException(String errMsg) {
    super(errMsg);
  }

  public BaseException(Throwable e) {
    super(e);
  }

  public BaseException(String errMsg, Throwable e) {
    super(errMsg, e);
  }

  public BaseException(int errorLevel, String errMsg) {
    this(errMsg);
    this.errorLevel = errorLevel;
    this.errMsg = errMsg;
  }

  public BaseException(int errorLevel, String errMsg, Throwable e) {
    this(errMsg, e);
    this.errorLevel = errorLevel;
    this.errMsg = errMsg;
  }

  public BaseException(String errorCode, String errMsg) {
    this(errMsg);
    this.errorCode = errorCode;
    this.errMsg = errMsg;
  }

  /**
   * Chains to the code-and-message constructor, so errMsg and errorCode are set before dtlMsg.
   */
  public BaseException(String errorCode, String errMsg, String dtlMsg) {
    this(errorCode, errMsg);
    this.dtlMsg = dtlMsg;
  }

  public BaseException(String errorCode, String errMsg, Throwable e) {
    this(errMsg, e);
    this.errorCode = errorCode;
    this.errMsg = errMsg;
  }

  public String getErrMsg() {
    return errMsg;
  }

  public String getErrorCode() {
    return errorCode;
  }
}

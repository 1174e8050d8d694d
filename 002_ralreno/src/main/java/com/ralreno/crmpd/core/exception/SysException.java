/*
 * System-level exception whose constructors forward to BaseException. An error can carry a string
 * code, an int level, a detail message or a cause.
 */
package com.ralreno.crmpd.core.exception;

/**
 * 系统级异常、数据链接等
 */
public class SysException extends BaseException {
  private static final long serialVersionUID = -7297997338179653182L;

/**
 * Only this constructor and the message-and-cause constructor also set the inherited errMsg field;
 * the others leave it to BaseException.
 */
public SysException(String errMsg) {
    super(errMsg);
    this.errMsg = errMsg;
  }

  public SysException(Throwable e) {
    super(e);
  }

public SysException(String errMsg, Throwable e) {
    super(errMsg, e);
    this.errMsg = errMsg;
  }

  public SysException(String errorCode, String s) {
    super(errorCode, s);
  }

  /**
   * The third String is passed on as the detail message.
   */
  public SysException(String errorCode, String s, String dtlMsg) {
    super(errorCode, s, dtlMsg);
  }

  public SysException(String errorCode, String s, Throwable ex) {
    super(errorCode, s, ex);
  }

  /**
   * 带错误级别的构造函数
   * 
   * @param errorCode
   *            错误级别
   * @param errMsg
   *            错误信息
   */
  public SysException(int errorCode, String errMsg) {
    super(errorCode, errMsg);
  }

  /**
   * 带错误级别的构造函数
   * 
   * @param errorCode
   *            错误级别
   * @param errMsg
   *            错误信息
   * @param e
   *            错误Throwable
   */
  public SysException(int errorCode, String errMsg, Throwable e) {
    super(errorCode, errMsg, e);
  }

}

/*
 * Data-layer exception. Each constructor only forwards its arguments to the SysException
 * constructor of the same shape, so a caller can give a message, a cause, a string error code or
 * an int error level in the combinations shown.
 */
package com.ralreno.crmpd.core.exception;

/**
 * 数据层异常
 * 
 * 
 */
public class DataAccessException extends SysException {

  private static final long serialVersionUID = 6365610428228310749L;

  public DataAccessException(String s) {
    super(s);
  }

  public DataAccessException(Throwable ex) {
    super(ex);
  }

  public DataAccessException(String s, Throwable ex) {
    super(s, ex);
  }

  /**
   * The first String is the error code and the second is the message.
   */
  public DataAccessException(String errorCode, String s) {
    super(errorCode, s);
  }

  public DataAccessException(String errorCode, String s, Throwable ex) {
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
  public DataAccessException(int errorCode, String errMsg) {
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
  public DataAccessException(int errorCode, String errMsg, Throwable e) {
    super(errorCode, errMsg, e);
  }

}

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
   * In this form the error code comes first and the message second, the same order SysException
   * uses.
   */
  public DataAccessException(String errorCode, String s) {
    super(errorCode, s);
  }

  public DataAccessException(String errorCode, String s, Throwable ex) {
    super(errorCode, s, ex);
  }

}

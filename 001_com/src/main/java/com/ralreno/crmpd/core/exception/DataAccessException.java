package com.ralreno.crmpd.core.exception;

/**
 * Data access failure. As a SysException it gets the system-level default handling. The errorCode
 * constructors take the error level before the message.
 */
public class DataAccessException extends SysException {

    private static final long serialVersionUID = 6365610428228310749L;

    public DataAccessException(String errMsg) {
        super(errMsg);
    }

    public DataAccessException(Throwable e) {
        super(e);
    }

    public DataAccessException(String errMsg, Throwable e) {
        super(errMsg, e);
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

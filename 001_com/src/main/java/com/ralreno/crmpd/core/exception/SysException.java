package com.ralreno.crmpd.core.exception;

/**
 * 系统级错误异常，提供系统级错误缺省处理策略
 * <p>
 * Title:SysException.java
 * </p>
 * 
 */
public class SysException extends BaseException {

	private static final long serialVersionUID = -7297997338179653182L;

	public SysException(String errMsg) {
		super(errMsg);
		// The message is also kept in errMsg here. The Throwable-only and error-level constructors
		// do not assign it in this class.
		this.errMsg = errMsg;
	}

	public SysException(Throwable e) {
		super(e);
	}

	public SysException(String errMsg, Throwable e) {
		super(errMsg, e);
		// Same as the String constructor: errMsg is set here as well as being passed up.
		this.errMsg = errMsg;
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

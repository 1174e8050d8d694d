/*
 * Reports a process-date failure as a data access exception carrying an error code and message.
 */
package com.ralreno.crmpd.core.exception;

public class ProcessDateException extends DataAccessException {
	private static final long serialVersionUID = 1L;

	public ProcessDateException(int errorCode, String errMsg) {
		super(errorCode, errMsg);
		this.errMsg=errMsg;
	}
}

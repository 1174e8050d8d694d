package com.ralreno.crmpd.core.port;

import com.ralreno.crmpd.core.exception.BaseException;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;

/**
 * 数据导出接口
 *
 */
public interface Exp {
	/**
	 * 数据导出接口
	 * @param os
	 * @throws BaseException
	 */
	public void expData(OutputStream os) throws BaseException ;
	
	/**
	 * 设置request对象
	 * @param req
	 */
	public void setRequest(HttpServletRequest req);
}

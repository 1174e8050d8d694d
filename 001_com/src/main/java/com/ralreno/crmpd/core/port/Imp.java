package com.ralreno.crmpd.core.port;

import com.ralreno.crmpd.core.exception.BaseException;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

/**
 * 数据导入接口
 *
 */
public interface Imp {
	/**
	 * 数据导入
	 * @param os
	 * @return
	 * @throws BaseException
	 */
	public Object impData(InputStream os) throws BaseException ;
	
	/**
	 * 设置request对象
	 * @param req
	 */
	public void setRequest(HttpServletRequest req);
}

/*
 * Contract that builds a log object from a servlet request and svcRegx.
 */
package com.ralreno.crmpd.core.util;

import javax.servlet.http.HttpServletRequest;

public interface IOpr {

	public Object initLogVo(HttpServletRequest req,String[] svcRegx,Object logVo);



}

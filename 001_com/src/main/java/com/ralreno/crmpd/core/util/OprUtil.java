/*
 * Implements IOpr with an initLogVo that ignores every argument and returns null.
 */
package com.ralreno.crmpd.core.util;

import javax.servlet.http.HttpServletRequest;

public class OprUtil implements IOpr {

	@Override
	public Object initLogVo(HttpServletRequest request, String[] actionType, Object vo) {
	   return null;
    }
}

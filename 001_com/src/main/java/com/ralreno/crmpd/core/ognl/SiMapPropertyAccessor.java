/*
 * Extends OGNL map lookup: when the normal lookup yields null and the target is a SiMap, it calls
 * genObject with the key and returns whatever get then returns, which may still be null.
 */
package com.ralreno.crmpd.core.ognl;

import java.util.Map;

import ognl.MapPropertyAccessor;
import ognl.OgnlException;

/**
 * 增加对SiMap的自动加载方法.
 * 
 */
public class SiMapPropertyAccessor extends MapPropertyAccessor {

	public Object getProperty(Map context, Object target, Object name) throws OgnlException {
		Object result = super.getProperty(context, target, name);

		if (result != null) {
		    return result;
		}
		
		Map map = (Map) target;
		if (map instanceof SiMap) {			
			((SiMap) map).genObject(name);
		    return map.get(name);
		}

		return null;
	}
}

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

        Object result;

        result = super.getProperty(context, target, name);
        if (result != null)
            return result;

        Map map = (Map) target;

        // genObject is called only when the plain map lookup gives null. The map is then read
        // again, and other maps return null.
        if (map instanceof SiMap) {
            ((SiMap) map).genObject(name);

            return map.get(name);
        } else {
            return null;
        }
    }

}

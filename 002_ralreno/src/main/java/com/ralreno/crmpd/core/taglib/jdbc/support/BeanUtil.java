/*
 * Builds a value of a requested type from a request-style parameter map. For non-primitive types
 * it creates a bean and writes each accepted map key onto it through an OGNL value stack whose
 * root is that bean. For types the SiWorkConverter reports as primitive, it converts the single
 * entry stored under name instead. Keys are applied in sorted order. A failure on one key is
 * skipped, while a failure in setup surfaces as an AppException.
 */
package com.ralreno.crmpd.core.taglib.jdbc.support;

import com.opensymphony.webwork.config.Configuration;
import com.opensymphony.xwork.ObjectFactory;
import com.opensymphony.xwork.util.InstantiatingNullHandler;
import com.opensymphony.xwork.util.OgnlValueStack;
import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.exception.BaseException;
import com.ralreno.crmpd.core.siwork.util.SiWorkConverter;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class BeanUtil {

    //只接受属性路径作为key(如 name、dept.name、phones[4].id、map['k'])，且不经过class属性，其它表达式不求值
    private static final Pattern PROPERTY_PATH = Pattern.compile("(?!class\\b)\\w+((\\.(?!class\\b)\\w+)|(\\[\\d+\\])|(\\['\\w+'\\]))*");

    public static Object bean(Map param, String name, Class toType) throws BaseException {
        Object result = null;
        if (!SiWorkConverter.getInstance().checkPrimitiveTypes(toType)) {

            try {
                result = ObjectFactory.getObjectFactory().buildBean(toType, null);
                
                OgnlValueStack stack = new OgnlValueStack();
				Map context = stack.getContext();
				
				if ("true".equals(Configuration.get("web.devMode"))) {
					context.put("__devMode", Boolean.TRUE);
				} else {
					context.put("__devMode", Boolean.FALSE);
				}
				//嵌套属性(dept.name、phones[4].id)为null时自动创建
				context.put(InstantiatingNullHandler.CREATE_NULL_OBJECTS, Boolean.TRUE);
				
				//将值栈的根对象设置为result
				stack.push(result);

                //按key排序后依次设置到值栈中，如 test 会先于 test.age 处理
                Iterator iterator = new TreeMap(param).entrySet().iterator();
                while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					String key = entry.getKey().toString();
					Object value = entry.getValue();
					// Keys that aren't plain property paths are never handed to OGNL, so only
					// property assignment can happen.
					if (!PROPERTY_PATH.matcher(key).matches()) {
						continue;
					}
					
					try {
						// Passing false asks the stack not to throw on a failed set, and any
						// exception that still escapes is caught for this key alone.
						stack.setValue(key, value, false);
					} catch (Exception e) {
						//有可能系统中存在name和name.age两项，name的格式与javabean有冲突，导致出错，我们忽略上层操作，继续处理。
						continue;
					}
				}
                return result;
            }
            catch (BaseException be) {
                throw be;
            }
            catch (Exception e) {
                // Any other failure, including building the bean or TreeMap rejecting a null or
                // incomparable key, is wrapped with an empty message.
                throw new AppException("", e);
            }            
        	
        }
        else {

            // The name argument is read only in this branch, and a missing or null entry yields
            // null.
            if (param.get(name) != null) {
                Object o = param.get(name);
                // Example with toType Integer: {} gives null, {"7"} gives the single converted 7
                // rather than an array, and {"3","5"} gives a two-element array of toType.
                if (o.getClass().isArray()) {
                    int length = Array.getLength(o);
                    // None
                    if (length < 1) {
                        return null;
                    }
                    // One
                    if (length == 1) {
                        return SiWorkConverter.getInstance().convertValue(Array.get(o, 0), toType);
                    }

                    // Array
                    result = Array.newInstance(toType, length);

                    for (int i = 0; i < length; ++i) {
                        Object valueItem = Array.get(o, i);
                        valueItem = SiWorkConverter.getInstance().convertValue(valueItem, toType);
                        Array.set(result, i, valueItem);
                    }
                }
                else {
                    result = SiWorkConverter.getInstance().convertValue(o, toType);
                }
            }
        }

        return result;
    }
}

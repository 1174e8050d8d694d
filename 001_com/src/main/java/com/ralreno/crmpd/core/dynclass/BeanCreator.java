package com.ralreno.crmpd.core.dynclass;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.cglib.beans.BeanGenerator;
import org.springframework.cglib.beans.BeanMap;

/**
 * 按Map的键动态生成JavaBean（属性类型均为Object），并用Map的值赋值。
 * 同一组键生成的类由cglib缓存复用。
 */
public class BeanCreator {

    public static Object createBeanFromMap(Map map) {
        BeanGenerator generator = new BeanGenerator();
        Map props = new TreeMap();
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            String name = String.valueOf(it.next());
            // PropertyUtils.describe带出的class不是属性
            if (!"class".equals(name)) {
                props.put(name, Object.class);
            }
        }
        BeanGenerator.addProperties(generator, props);
        Object bean = generator.create();
        BeanMap beanMap = BeanMap.create(bean);
        for (Iterator it = props.keySet().iterator(); it.hasNext();) {
            String name = (String) it.next();
            beanMap.put(name, map.get(name));
        }
        return bean;
    }
}

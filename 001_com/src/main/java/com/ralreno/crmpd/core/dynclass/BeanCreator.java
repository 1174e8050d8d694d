/*
 * Builds a JavaBean class at runtime whose properties are the map's keys, each typed Object, then
 * copies the map's values into a new instance. A cglib BeanGenerator defines the class, and a
 * BeanMap fills in the values.
 */
package com.ralreno.crmpd.core.dynclass;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.cglib.beans.BeanGenerator;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.cglib.core.DefaultNamingPolicy;
import org.springframework.cglib.core.Predicate;

/**
 * 按Map的键动态生成JavaBean（属性类型均为Object），并用Map的值赋值。
 * 同一组键生成的类由cglib缓存复用。
 */
public class BeanCreator {

    // 生成的类放在本包内，以便Java 9+按BeanCreator的Lookup定义类
    private static final DefaultNamingPolicy NAMING = new DefaultNamingPolicy() {
        public String getClassName(String prefix, String source, Object key, Predicate names) {
            // Ignores the given prefix and uses BeanCreator's class name instead, so generated
            // classes are named inside this package.
            return super.getClassName(BeanCreator.class.getName(), source, key, names);
        }
    };

    public static Object createBeanFromMap(Map map) {
        BeanGenerator generator = new BeanGenerator();
        generator.setNamingPolicy(NAMING);
        generator.setContextClass(BeanCreator.class);
        Map props = new TreeMap();
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            // Keys become names through String.valueOf, so a null key becomes "null". The TreeMap
            // keeps the property order sorted and stable.
            props.put(String.valueOf(it.next()), Object.class);
        }
        BeanGenerator.addProperties(generator, props);
        Object bean = generator.create();
        BeanMap beanMap = BeanMap.create(bean);
        for (Iterator it = props.keySet().iterator(); it.hasNext();) {
            String name = (String) it.next();
            // Values are looked up by the string name, so a non-String key's value comes back null
            // here.
            beanMap.put(name, map.get(name));
        }
        return bean;
    }
}

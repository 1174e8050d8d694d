/*
 * Stores objects by string key in a ConcurrentHashMap. add replaces an earlier value, and a null
 * key or value throws NullPointerException.
 */
package com.ralreno.crmpd.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通用缓存，按key存放对象
 */
public class Cache {

    private Map cache = new ConcurrentHashMap();

    public Object get(String key) {
        return cache.get(key);
    }

    public void add(String key, Object value) {
        cache.put(key, value);
    }
}

package com.ralreno.crmpd.core.ognl;

import com.opensymphony.xwork.ObjectFactory;
import com.ralreno.crmpd.core.exception.AppException;

import java.util.HashMap;

/**
 * HashMap tied to a value class; genObject puts a new instance of that class under a missing key.
 */
public class SiMap extends HashMap {

    private static final long serialVersionUID = 1L;

    private Class clazz;

    public SiMap(Class clazz) {
        super();
        this.clazz = clazz;
    }

    synchronized void genObject(Object key) {
        if (get(key) == null) {
            try {
                put(key, ObjectFactory.getObjectFactory().buildBean(clazz, null));
            } catch (Exception e) {
                throw new AppException(e.getMessage());
            }
        }
    }
}

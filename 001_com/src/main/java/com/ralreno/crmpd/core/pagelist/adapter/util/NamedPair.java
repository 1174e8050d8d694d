/*
 * Plain name and value pair, set once by the constructor and read through getters.
 */
package com.ralreno.crmpd.core.pagelist.adapter.util;

/**
 * sql模板中{key}的名称和值。
 */
public class NamedPair {

    private String name;
    private Object value;

    public NamedPair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}

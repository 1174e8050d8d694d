/*
 * Pairs one argument value with its declared type name; ProxyGenerator fills the type from
 * Class.getName(), so a primitive appears as int and an array as [Ljava.lang.String; for example.
 */
package com.ralreno.jcf.proxy;

/**
 * 远程调用的一个参数：声明类型（类名）和值
 */
public class ParasType {
    private String type;
    private Object value;

    public ParasType() {
    }

    public ParasType(String type, Object value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public Object getValue() {
        return value;
    }
    public void setValue(Object value) {
        this.value = value;
    }
}

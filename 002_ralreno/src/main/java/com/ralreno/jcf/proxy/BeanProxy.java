/*
 * Mutable request holder with no checks: each field stays null until set, and setParas keeps the
 * caller's list reference rather than copying it.
 */
package com.ralreno.jcf.proxy;

import java.util.List;

/**
 * 远程bean调用请求：spring bean名、方法名、参数列表
 */
public class BeanProxy {
    private String beanName;
    private String methodName;
    /**
     * Each entry pairs a declared type name with a value.
     */
    private List<ParasType> paras;

    public String getBeanName() {
        return beanName;
    }
    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }
    public String getMethodName() {
        return methodName;
    }
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
    public List<ParasType> getParas() {
        return paras;
    }
    public void setParas(List<ParasType> paras) {
        this.paras = paras;
    }
}

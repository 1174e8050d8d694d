/*
 * Holds one parsed service expression: the bean name, the method name and a list of ServicePara
 * arguments.
 */
package com.ralreno.crmpd.core.service;

import java.util.List;

/**
 * service 解析对象
 * <br>
 * 
 */
public class ServiceVO {
	private String beanName;
	private String methodName;
	private List paraList;
	public String getBeanName() {
		return beanName;
	}
	public void setBeanName(String beanName) {
		// Names are trimmed on set, so a null name throws NullPointerException.
		this.beanName = beanName.trim();
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName.trim();
	}
	public List getParaList() {
		return paraList;
	}
	public void setParaList(List paraList) {
		this.paraList = paraList;
	}

}

/*
 * Mutable holder for one parameter of a service expression: an int type code and a name, both set
 * through setters.
 */
package com.ralreno.crmpd.core.service;

/**
 * service表达式的一个入参：类型(常量/变量，见ServiceParser)和名称(常量值)
 */
public class ServicePara {

	private int paraType;

	private String paraName;

	public int getParaType() {
		return paraType;
	}

	public void setParaType(int paraType) {
		this.paraType = paraType;
	}

	public String getParaName() {
		return paraName;
	}

	public void setParaName(String paraName) {
		this.paraName = paraName;
	}
}

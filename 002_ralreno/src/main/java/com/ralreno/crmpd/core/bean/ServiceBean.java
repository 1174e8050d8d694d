/*
 * Holds one service template's settings as plain strings: the service name, a router flag, the
 * system type, the template and the calling mode. There is no validation or default, so each field
 * stays null until it is set. WtcStringService reads only the mode, for its log message.
 */
package com.ralreno.crmpd.core.bean;

/**
 * 服务模板：服务名、是否路由、系统类别、模板、调用方式(ESB/REST/其它)
 */
public class ServiceBean {
	private String ifNotRouter;
	private String serviceName;
	private String systemType;
	private String template;
	private String mode;

	public String getIfNotRouter() {
		return ifNotRouter;
	}
	public void setIfNotRouter(String ifNotRouter) {
		this.ifNotRouter = ifNotRouter;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getSystemType() {
		return systemType;
	}
	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
}

/*
 * JSP tag that runs comManager.buinessProcess on a list of parameters and stores the returned list
 * in page scope under name, which defaults to "bean". The database comes from routeKey/routeValue
 * through the route bean, or from its default when either is missing. doEndTag removes the list
 * when scope is null or "nest", and release clears every field for the next use.
 */
package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.route.IRoute;
import com.ralreno.crmpd.core.service.IComManager;
import com.ralreno.crmpd.core.util.IOpr;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ProcessTab extends TagSupport {
	private static final long serialVersionUID = 1L;

	/**
	 * 参数值
	 */
	private List param = null;

	private String routeKey = null;

	private String routeValue = null;

	private String name = null;

	private String scope = null;

	public String getRouteKey() {
		return routeKey;
	}

	public void setRouteKey(String routeKey) {
		this.routeKey = routeKey;
	}

	public String getRouteValue() {
		return routeValue;
	}

	public void setRouteValue(String routeValue) {
		this.routeValue = routeValue;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public List getParam() {
		return param;
	}

	public void setParam(List param) {
		this.param = param;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public int doStartTag() throws JspException {
		if (name == null)
			name = "bean";
		String dbName = null;

		IRoute route = (IRoute) SpringContextFactory.getBean("route");
		if (routeKey != null && routeValue != null) {
			dbName = route.getDBName(routeKey, routeValue);
		} else {
			dbName = route.getDefaultDBName();
		}
		IComManager comManager = (IComManager) SpringContextFactory
				.getBean("comManager");

		Object loginOpr = null; //登陆的操作员

		// If building the log record fails, the error is printed and the process still runs with
		// loginOpr null.
		try {
			IOpr opr = (IOpr) SpringContextFactory.getBean("oprUtil");
			//传入空的id数组
			loginOpr = opr.initLogVo((HttpServletRequest) pageContext
					.getRequest(), new String[0], param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List rtnList = comManager.buinessProcess(dbName, param, loginOpr);
		// name cannot be null here because of the default at the top, so the list is always
		// stored.
		pageContext.setAttribute(name, rtnList);

		// Set only after buinessProcess returns, because exceptions from it leave the tag.
		pageContext.setAttribute("rtnCode", "0");

		return (EVAL_BODY_INCLUDE);
	}

	/**
	 * 结束Tag
	 */
	public int doEndTag() throws JspException {

		// Any other scope value keeps the list available after the tag ends.
		if ((scope == null) || (scope.equals("nest")))
			pageContext.removeAttribute(name);

		return EVAL_PAGE;
	}

	/**
	 * release所有的参数属性值
	 */
	public void release() {
		super.release();

		param = null;
		routeKey = null;
		routeValue = null;
		scope = null;
		name = null;
	}
}

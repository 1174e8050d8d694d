/*
 * JSP tag that updates through comManager.update with the statement id and param, and publishes
 * the result in page scope. doStartTag defaults name to "bean" and takes the database from
 * routeKey/routeValue, or from the route bean's default when either is missing. It builds an
 * operator log record through oprUtil before the update. doEndTag removes the attribute when scope
 * is null or "nest". Unlike the other tags here, it has no remote mode.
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

public class BatchUpdateTag extends TagSupport {
	private static final long serialVersionUID = 234919539244258895L;

	protected String name = null;

	private String id = null;

	private Object param = null;

	private String scope = null;

	private String routeKey = null;

	private String routeValue = null;

	public BatchUpdateTag() {
		super();
	}

	public String getName() {
		return (this.name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return (this.id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public Object getParam() {
		return (this.param);
	}

	public void setParam(Object param) {
		this.param = param;
	}

	public String getScope() {
		return (this.scope);
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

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
		Object result = null;
		IComManager comManager = (IComManager) SpringContextFactory
				.getBean("comManager");
		Object loginOpr = null; //登陆的操作员
		String[] ids = null;
		// param must be non-null. A List yields one id entry per element, and any other object
		// yields {id}.
		if (List.class.isAssignableFrom(param.getClass())) {
			List paramList = (List) param;
			ids = new String[paramList.size()];
			for (int i = 0; i < paramList.size(); i++) {
				ids[i] = id;
			}
		} else {
			ids = new String[1];
			ids[0] = id;
		}
		// If the log record cannot be built, the error is printed and the update runs with
		// loginOpr null.
		try {
			IOpr opr = (IOpr) SpringContextFactory.getBean("oprUtil");
			loginOpr = opr.initLogVo((HttpServletRequest) pageContext
					.getRequest(), ids, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		result = comManager.update(dbName, id, param, loginOpr);
		// name cannot be null here because of the default at the top, so the result is always
		// stored.
		pageContext.setAttribute(name, result);
		
		// Set only after update returns, because exceptions from it propagate out of the tag.
		pageContext.setAttribute("rtnCode", "0");
		return (EVAL_BODY_INCLUDE);
	}

	public int doEndTag() throws JspException {

		// Remove the page scope attribute (if any)
		if ((scope == null) || (scope.equals("nest")))
			pageContext.removeAttribute(name);

		return EVAL_PAGE;
	}

	/**
	 * Only id, name and scope are reset here. param, routeKey and routeValue keep their last
	 * values.
	 */
	public void release() {

		super.release();
		id = null;
		name = null;

		scope = null;
	}
}

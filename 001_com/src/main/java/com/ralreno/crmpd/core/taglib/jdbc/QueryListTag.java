/*
 * Runs a named list query and exposes the result as a page attribute for the tag body. When
 * Configuration.isJCF() is true, doStartTag hands off to the remote path. Otherwise it resolves a
 * database name through the route bean, builds an operator log object and calls
 * comManager.queryForList locally. The local path reads routeKey/routeValue and reports rtnCode.
 * The remote path reads routerKey/routerValue and reports retCode and retMsg. doEndTag later
 * removes the attribute, and release nulls every field so a reused instance starts empty.
 */
package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.route.IRoute;
import com.ralreno.crmpd.core.service.IComManager;
import com.ralreno.crmpd.core.util.IOpr;
import com.ralreno.jcf.service.JCFAdapter;
import com.ralreno.jcf.service.TaglibRtnDTO;

import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

public class QueryListTag extends TagSupport {
	private static final long serialVersionUID = -3686571358965851315L;

	private static Logger logger = Logger.getLogger(QueryListTag.class);

	/**
	 * 路由字段
	 */
	private String routerKey;

	/**
	 * 路由值
	 */
	private String routerValue;

	public void setRouterKey(String routerKey) {
		this.routerKey = routerKey;
	}

	public void setRouterValue(String routerValue) {
		this.routerValue = routerValue;
	}

	//标签属性变量
	protected String name = null;
	private String id;
	private Object param = null;
	private String scope;
	private String routeKey;
	private String routeValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	public String getScope() {
		return scope;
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
		if (Configuration.isJCF())
			return doStartTagJcf();
		
		// The default is written back into the field, so doEndTag removes the same key that was
		// set here.
		if (this.name == null)
			this.name = "bean";
		
		String dbName = null;

		IRoute route = (IRoute) SpringContextFactory.getBean("route");
		// Both routeKey and routeValue must be non-null to pick a routed database; if either is
		// missing, the default database is used.
		if (this.routeKey != null && this.routeValue != null) {
			dbName = route.getDBName(this.routeKey, this.routeValue);
		} else {
			dbName = route.getDefaultDBName();
		}

		Object result = null;

		IComManager comManager = (IComManager) SpringContextFactory.getBean("comManager");
		Object loginOpr = null ;
		// initLogVo takes statement ids as an array, so the single id is wrapped in a one-element
		// array.
		String[] ids= new String[1];
		ids[0] = id ;
		try {
			IOpr opr = (IOpr) SpringContextFactory.getBean("oprUtil");
			loginOpr = opr.initLogVo((HttpServletRequest) pageContext
					.getRequest(), ids, this.param) ;
						 
		} catch(Exception e) {
			// A failure while building the log object is only printed: loginOpr stays null and the
			// query still runs with it.
			e.printStackTrace() ;
		}
		result = comManager.queryForList(dbName, id, this.param,loginOpr);
		
		pageContext.setAttribute(this.name, result);
		
		// The local path always reports "0" here; an exception from queryForList propagates before
		// this line is reached.
		pageContext.setAttribute("rtnCode", "0");
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * JCFURL配置时，通过JCFAdapter远程执行
	 */
	private int doStartTagJcf() throws JspException {

		try {
			if (name == null)
				name = "bean";

			HttpSession httpsession = pageContext.getSession();

			logger.debug(id + " queryList  routerKey = " + routerKey + "; routerValue=" + routerValue);

			// The remote path routes by the session plus routerKey/routerValue, not by
			// routeKey/routeValue.
			String dbName = JCFAdapter.getDB(httpsession, routerKey, routerValue);

			logger.debug("dbName :" + dbName);

			TaglibRtnDTO retDto = (TaglibRtnDTO) JCFAdapter.queryForList(dbName, id, param);

			// The DTO's return value is cast to List, so the remote query must hand back a list or
			// null.
			List result = (List) retDto.getRtn();
			pageContext.setAttribute(name, result);
			pageContext.setAttribute("retCode", retDto.getRtnCode());
			pageContext.setAttribute("retMsg", retDto.getRtnMsg());
		} catch (RemoteException e) {
			// On a RemoteException no result attribute is set, and the body sees retCode "9999"
			// with the exception message.
			e.printStackTrace();
			pageContext.setAttribute("retCode", "9999");
			pageContext.setAttribute("retMsg", e.getMessage());
		}

		return EVAL_BODY_INCLUDE;
	}

	//标签使用结束
	public int doEndTag() throws JspException {
		// A null scope counts as "nest": the result is removed when the tag closes, so only the
		// body sees it. Any other scope value leaves it on the page.
		if (this.scope == null || this.scope.equals("nest")) {
			pageContext.removeAttribute(this.name);
		}
		return EVAL_PAGE;
	}
	 

	/**
	 * release
	 */
	public void release() {
		super.release();
		this.id = null;
		this.name = null;
		this.param = null;
		this.scope = null;
		this.routeKey = null;
		this.routeValue = null;
		routerKey = null;
		routerValue = null;
	}

}

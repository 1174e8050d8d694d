/*
 * JSP tag that inserts param under the statement id and can publish the result as a page
 * attribute. doStartTag chooses local or remote mode from Configuration.isJCF(). In local mode it
 * resolves a database name through the route bean, builds an operator log record through oprUtil
 * and calls comManager.insert. In remote mode, doStartTagJcf calls JCFAdapter. doEndTag removes
 * the named attribute again when scope is null or "nest". routeKey/routeValue serve only the local
 * path, and routerKey/routerValue only the remote one.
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
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * 
 * 与其它dao操作一样，直接使用
 * 
 * bean语法
 * <p/>
 * <jd:batchinsert id="" name=""/>
 * 
 * 其它参数略
 *
 */
public class BatchInsertTag extends TagSupport {
	private static final long serialVersionUID = -2054587977557143324L;

	private static Logger logger = Logger.getLogger(BatchInsertTag.class);

	private String routerKey;

	private String routerValue;

	public void setRouterKey(String routerKey) {
		this.routerKey = routerKey;
	}

	public void setRouterValue(String routerValue) {
		this.routerValue = routerValue;
	}

	protected String name = null;

	private String id = null;

	private Object param = null;

	private String scope = null;

	/**
	 * route.getDBName is used only when both routeKey and routeValue are non-null. If either is
	 * missing, the default database is used.
	 */
	private String routeKey = null;

	private String routeValue = null;

	public BatchInsertTag() {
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
		if (Configuration.isJCF())
			return doStartTagJcf();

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
		// param must be non-null here. A List gets one copy of id per element, so a 3-element list
		// gives {id, id, id*} with all entries equal to id. Any other object gives {id}.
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
		// A failure while building the log record is printed and ignored, so the insert still runs
		// with loginOpr null.
		try {
			IOpr opr = (IOpr) SpringContextFactory.getBean("oprUtil");
			loginOpr = opr.initLogVo((HttpServletRequest) pageContext
					.getRequest(), ids, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		result = comManager.insert(dbName, id, param, loginOpr);
		// Without a name, the local result is not kept.
		if (name != null)
			pageContext.setAttribute(name, result);
		
		// rtnCode is set to "0" once insert returns, and an exception from insert leaves the tag
		// instead. The remote path reports under retCode and retMsg instead.
		pageContext.setAttribute("rtnCode", "0");
		// The body is evaluated with the result attribute already in place.
		return (EVAL_BODY_INCLUDE);
	}

	/**
	 * JCFURL配置时，通过JCFAdapter远程执行
	 */
	private int doStartTagJcf() throws JspException {
		try{
			HttpSession session = pageContext.getSession();
			
			// String.valueOf means a null id logs as "null".
			logger.debug(new StringBuilder(String.valueOf(id)).append(" insert ")
			.append(" routerKey = ")
			.append(routerKey)
			.append("; routerValue=")
			.append(routerValue).toString());
			
			// routerKey and routerValue, together with the session, select the database for this
			// call.
			String dbName = JCFAdapter.getDB(session,routerKey,routerValue);
			
			logger.debug(new StringBuilder("dbName :").append(dbName).toString());
			TaglibRtnDTO retDto = (TaglibRtnDTO)JCFAdapter.insert(dbName, id, param);			
			
			// The result is stored in page scope as its string form under name ("bean" by default).
			if (name == null)
				name = "bean";
			pageContext.setAttribute(name, retDto.getRtn().toString());
			// retCode and retMsg are shared page attributes. Each tag that sets them replaces the
			// previous values.
			pageContext.setAttribute("retCode", retDto.getRtnCode());
			pageContext.setAttribute("retMsg", retDto.getRtnMsg());
		}
		catch(RemoteException e)
		{
			// On a RemoteException only retCode (9999) and retMsg (the exception's message) are set,
			// and the body is still evaluated.
			logger.error("InsertTag  error",e);
			e.printStackTrace();
			pageContext.setAttribute("retCode", "9999");
			pageContext.setAttribute("retMsg", e.getMessage());
		}
		
		return (Tag.EVAL_BODY_INCLUDE);

	}

	/**
	 * doStartTagJcf defaults name to "bean", so in remote mode that attribute is removed here as
	 * well unless scope names something other than "nest".
	 */
	public int doEndTag() throws JspException {

		// Remove the page scope attribute (if any)
		if ((name != null) && ((scope == null) || (scope.equals("nest"))))
			pageContext.removeAttribute(name);

		return EVAL_PAGE;
	}

	/**
	 * Clears every attribute field, including the "bean" default that doStartTagJcf may have
	 * written into name, so the next use starts from the page's own settings.
	 */
	public void release() {

		super.release();
		id = null;
		name = null;
		param = null;
		scope = null;
		routeKey = null;
		routeValue = null;
		routerKey = null;
		routerValue = null;
	}
}

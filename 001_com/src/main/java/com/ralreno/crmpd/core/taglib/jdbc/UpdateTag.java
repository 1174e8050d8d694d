/*
 * Runs a named update statement and can expose its result as a page attribute. When
 * Configuration.isJCF() is true, doStartTag hands off to doStartTagJcf. Otherwise it resolves a
 * database from routeKey/routeValue, builds an operator log object and calls comManager.update.
 * Locally the result is stored only when name is set, and the tag reports rtnCode "0". On the
 * remote path name defaults to "bean", and the result is stored as a string with retCode and
 * retMsg. doEndTag removes the attribute only in local mode.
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

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

public class UpdateTag extends TagSupport {

	private static final long serialVersionUID = 1175572636913850915L;

	static Logger logger = Logger.getLogger(UpdateTag.class);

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

	// 标签属性变量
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
		
		String dbName = null;	

		IRoute route = (IRoute) SpringContextFactory
				.getBean("route");
		// Both routeKey and routeValue must be non-null to select a routed database; if either is
		// null, the default database is used.
		if (this.routeKey != null && this.routeValue != null) {
			dbName = route.getDBName(this.routeKey, this.routeValue);
		} else {
			dbName = route.getDefaultDBName() ;
		} 		
		
		Object result = null;
		
		IComManager comManager = (IComManager) SpringContextFactory
				.getBean("comManager");
		Object loginOpr = null ;
		String[] ids= new String[1];
		// initLogVo expects an array of statement ids, so the one id is wrapped in a
		// single-element array.
		ids[0] = id ;
		try {
			IOpr opr = (IOpr) SpringContextFactory.getBean("oprUtil");
			loginOpr = opr.initLogVo((HttpServletRequest) pageContext
					.getRequest(), ids, this.param) ;
						 
		} catch(Exception e) {
			// A failure building the log object is only printed; loginOpr stays null and the
			// update still runs.
			e.printStackTrace() ;
		}
		result = comManager.update(dbName,id, this.param,loginOpr);
		// The local path gives name no default, so with name unset the update still runs but its
		// result is not exposed to the page.
		if(name!=null)
			pageContext.setAttribute(this.name, result);
		// This is reached only if update returned normally; an exception from it propagates out of
		// the tag.
		pageContext.setAttribute("rtnCode", "0");
		return EVAL_BODY_INCLUDE;		
	}

	/**
	 * JCFURL配置时，通过JCFAdapter远程执行
	 */
	private int doStartTagJcf() throws JspException {
		try {
			// name defaults to "bean", as StringTeiTag declares.
			if (name == null)
				name = "bean";
			HttpSession httpsession = pageContext.getSession();

			logger.debug(id + " update  routerKey = " + routerKey + "; routerValue=" + routerValue);

			// Routing on this path uses the session plus routerKey/routerValue, not
			// routeKey/routeValue.
			String dbName = JCFAdapter.getDB(httpsession, routerKey, routerValue);

			logger.debug("dbName :" + dbName);

			TaglibRtnDTO retDto = (TaglibRtnDTO) JCFAdapter.update(dbName, id, param);
			// toString requires getRtn() to be non-null; the attribute holds the result's text
			// form rather than the object.
			pageContext.setAttribute(name, retDto.getRtn().toString());
			pageContext.setAttribute("retCode", retDto.getRtnCode());
			pageContext.setAttribute("retMsg", retDto.getRtnMsg());
		} catch (RemoteException e) {
			// A remote failure is logged, and the page gets retCode "9999" with the exception
			// message; no result attribute is stored.
			logger.error("UpdateTag  error", e);
			e.printStackTrace();
			pageContext.setAttribute("retCode", "9999");
			pageContext.setAttribute("retMsg", e.getMessage());
		}

		return EVAL_BODY_INCLUDE;
	}
	 
	 
	// 标签使用结束
	public int doEndTag() throws JspException {
		// Local mode only: in JCF mode the result stays after the end tag. When name is null nothing
		// was stored, so there is nothing to remove; a null scope counts as "nest".
		if (!Configuration.isJCF() && this.name !=null && (this.scope == null || this.scope.equals("nest"))) {
			pageContext.removeAttribute(this.name);
		}
		return EVAL_PAGE;
	}

	/**
	 * release
	 */
	public void release() {
		// Every field, including both pairs of routing keys, is nulled so a reused instance
		// carries no attribute over.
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

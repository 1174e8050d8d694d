/*
 * JSP tag that builds a bean proxy through JCFAdapter and exposes it as a page attribute to the
 * tag body. doStartTag chooses a database from the session and the router key and value, then
 * stores the proxy under name. doEndTag removes that attribute when scope is null or "nest".
 * Attribute values stay in the fields between these calls until release clears them.
 */
package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.jcf.proxy.ParasType;
import com.ralreno.jcf.service.JCFAdapter;

import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * 
 * 通用使用，sql配置文件中定义代理的类和方法构造那一套入参
 * 
 * bean语法
 * <p/>
 * <jd:generatePorxy beanname="" type="" methodname="">
 * </jd:generatePorxy>
 * 
 * 其它参数略
 * 
 */
public class GenerateBeanProxyTag extends TagSupport {

	private static Logger logger = Logger.getLogger(GenerateBeanProxyTag.class);
	/**
	 * The name of the bean containing our data map (if any).
	 */
	protected String name = null;
	private String type;
	
	private String beanName = null;
	private String methodName = null;
	private List<ParasType> param = null;
	private String routerKey;
	private String routerValue;
	
	private String scope;

	public void setName(String name) {
		this.name = name;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setParam(List<ParasType> param) {
		this.param = param;
	}

	public void setRouterKey(String routerKey) {
		this.routerKey = routerKey;
	}

	public void setRouterValue(String routerValue) {
		this.routerValue = routerValue;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * A null name falls back to "bean", the same default that ListTeiTag declares for the page
	 * variable.
	 */
	public int doStartTag() throws JspException {
		try{
			if(name==null)
				name = "bean";
			
			HttpSession session = pageContext.getSession();                            			
			logger.debug(new StringBuilder(" queryList ")	
			.append(" routerKey = ")
			.append(routerKey)
			.append("; routerValue=")
			.append(routerValue).toString());            	
			// The router key and value decide which database the proxy is generated against.
			String dbName = JCFAdapter.getDB(session,routerKey,routerValue);				
			logger.debug(new StringBuilder("dbName :").append(dbName).toString());
			
			pageContext.setAttribute(name, 
					JCFAdapter.generateBeanProxy(dbName, beanName, methodName, param));
			
		}
		catch(RemoteException e)
		{
			// A RemoteException only prints its stack trace. No attribute is set and the body is
			// still evaluated.
			e.printStackTrace();
		}
		
		return (Tag.EVAL_BODY_INCLUDE);

	}

	public int doEndTag() throws JspException {
		// A null or "nest" scope limits the proxy to the tag body, matching the NESTED variable
		// that ListTeiTag declares. Any other scope leaves the attribute on the page.
		if(scope==null|| scope.equals("nest"))
			pageContext.removeAttribute(name);
		
		return (Tag.EVAL_PAGE);

	}
	public void release() {
		super.release();
		name = null;
		type = null;
		beanName = null;
		methodName = null;
		param = null;
        routerKey = null;            
        routerValue = null;            
        scope = null;
	}

}

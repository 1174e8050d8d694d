/*
 * JSP tag that inserts param under a statement id without publishing the inserted result.
 * doStartTag checks Configuration.isJCF() on each call. In local mode it resolves the database
 * from routeKey/routeValue through the route bean, builds an operator log record through oprUtil
 * and calls comManager.insert, then sets rtnCode. In remote mode, doStartTagJcf uses
 * routerKey/routerValue with JCFAdapter and sets retCode and retMsg. doEndTag does no cleanup
 * because the tag stores no named attribute.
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
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * 
 * 与其它dao操作一样，直接使用
 * 
 * bean语法
 * <p/>
 * <jd:insert id=""/>
 * 
 * 其它参数略
 *
 */
public class InsertTag extends TagSupport {

	private static final long serialVersionUID = 2090005441407532390L;

	private static Logger logger = Logger.getLogger(InsertTag.class);

	private String routerKey;

	private String routerValue;

	public void setRouterKey(String routerKey) {
		this.routerKey = routerKey;
	}

	public void setRouterValue(String routerValue) {
		this.routerValue = routerValue;
	}

	/**
	 * <code>id</code>的变量
	 */
	private String id;

	/**
	 * 参数值
	 */
	private Object param = null;

	/**
	 * Local mode only: both routeKey and routeValue must be non-null for route.getDBName,
	 * otherwise the default database name is used.
	 */
	private String routeKey = null;

	private String routeValue = null;

	public String getRouteValue() {
		return routeValue;
	}

	public void setRouteValue(String routeValue) {
		this.routeValue = routeValue;
	}

	/**
	 * 获取<code>id</code>的变量
	 * 
	 * @return 返回<code>id</code>的变量
	 */
	public String getId() {
		return (this.id);
	}

	/**
	 * 设置<code>id</code>的变量
	 * 
	 * @param id
	 *            <code>id</code>的变量
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获取<code>Param</code>的变量
	 * 
	 * @return 返回<code>param</code>的变量
	 */
	public Object getParam() {
		return (this.param);
	}

	/**
	 * 设置<code>param</code>变量
	 * 
	 * @param param
	 *            <code>param</code>参数
	 */
	public void setParam(Object param) {
		this.param = param;

	}

	public String getRouteKey() {

		return routeKey;
	}

	public void setRouteKey(String routeKey) {
		this.routeKey = routeKey;
	}

	/**
	 * 按<code>id</code>和参数通过comManager执行插入
	 */
	public int doStartTag() throws JspException {
		// The two modes report under different attribute names, rtnCode locally and retCode/retMsg
		// remotely, so a page that reads the outcome must match the active mode.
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
		// The single entry is the statement id, whatever type param has.
		String[] ids = new String[1];
		ids[0] = id;
		// Any failure while building the log record is printed and ignored, so the insert proceeds
		// with loginOpr null.
		try {
			IOpr opr = (IOpr) SpringContextFactory.getBean("oprUtil");
			loginOpr = opr.initLogVo((HttpServletRequest) pageContext
					.getRequest(), ids, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The returned value is kept only in this local variable and is not exposed to the page.
		result = comManager.insert(dbName, id, param, loginOpr);
		
		// Reached only if insert returned, because an exception from it propagates out of the tag.
		pageContext.setAttribute("rtnCode", "0");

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
			
			// Only retCode and retMsg are published. The insert's own result value is not stored.
			pageContext.setAttribute("retCode", retDto.getRtnCode());
			pageContext.setAttribute("retMsg", retDto.getRtnMsg());
		}
		catch(RemoteException e)
		{
			// On a RemoteException retCode is 9999 and retMsg the exception's message, and the body
			// is still evaluated.
			logger.error("InsertTag  error",e);
			e.printStackTrace();
			pageContext.setAttribute("retCode", "9999");
			pageContext.setAttribute("retMsg", e.getMessage());
		}
		
		return (Tag.EVAL_BODY_INCLUDE);

	}

	/**
	 * 结束Tag
	 */
	public int doEndTag() throws JspException {

		// Nothing to remove here: the rtnCode or retCode/retMsg attributes stay in page scope
		// after the tag ends.
		return EVAL_PAGE;
	}

	/**
	 * release所有的参数属性值
	 */
	public void release() {

		// Clears the routing pairs for both modes so that a reused instance does not carry over a
		// previous database choice.
		super.release();
		id = null;
		param = null;
		routeKey = null;
		routeValue = null;
		routerKey = null;
		routerValue = null;
	}
}

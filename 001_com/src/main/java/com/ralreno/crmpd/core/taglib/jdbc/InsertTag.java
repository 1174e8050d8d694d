package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.route.IRoute;
import com.ralreno.crmpd.core.service.IComManager;
import com.ralreno.crmpd.core.util.IOpr;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class InsertTag extends TagSupport {

	private static final long serialVersionUID = 2090005441407532390L;

	/**
	 * <code>id</code>的变量
	 */
	private String id;

	/**
	 * 参数值
	 */
	private Object param = null;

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
		String[] ids = new String[1];
		ids[0] = id;
		try {
			IOpr opr = (IOpr) SpringContextFactory.getBean("oprUtil");
			loginOpr = opr.initLogVo((HttpServletRequest) pageContext
					.getRequest(), ids, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		result = comManager.insert(dbName, id, param, loginOpr);
		
		pageContext.setAttribute("rtnCode", "0");

		return (EVAL_BODY_INCLUDE);
	}

	/**
	 * 结束Tag
	 */
	public int doEndTag() throws JspException {

		return EVAL_PAGE;
	}

	/**
	 * release所有的参数属性值
	 */
	public void release() {

		super.release();
		id = null;
		param = null;
		routeKey = null;
		routeValue = null;
	}
}

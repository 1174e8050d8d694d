package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.route.IRoute;
import com.ralreno.crmpd.core.service.IComManager;
import com.ralreno.crmpd.core.util.IOpr;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MultiTag extends TagSupport {

	private static final long serialVersionUID = -156568436978351879L;

	/**
	 * <code>id</code>的变量
	 */
	private String id;

	/**
	 * 参数值
	 */
	private List param = null;

	/**
	 * 操作类型
	 */
	private String optype;

	private String routeKey = null;

	private String routeValue = null;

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
	public List getParam() {
		return (this.param);
	}

	/**
	 * 设置<code>param</code>变量
	 * 
	 * @param param
	 *            <code>param</code>参数
	 */
	public void setParam(List param) {
		this.param = param;

	}

	/**
	 * 获得操作类型
	 * 
	 * @return 操作类型的类型返回
	 */
	public String getOptype() {
		return optype;
	}

	/**
	 * 设置操作类型
	 * 
	 * @param optype
	 *            设置操作类型
	 */
	public void setOptype(String optype) {
		this.optype = optype;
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

	/**
	 * 按分号分隔的<code>id</code>和操作类型通过comManager批量执行
	 */
	public int doStartTag() throws JspException {

		String dbName = null;
		IRoute route = (IRoute) SpringContextFactory.getBean("route");
		if (routeKey != null && routeValue != null) {
			dbName = route.getDBName(routeKey, routeValue);
		} else {
			dbName = route.getDefaultDBName();
		}
		IComManager comManager = (IComManager) SpringContextFactory
				.getBean("comManager");

		String[] ids = id.split(";");
		String[] types = optype.split(";");
		Object loginOpr = null; //登陆的操作员
		try {
			IOpr opr = (IOpr) SpringContextFactory.getBean("oprUtil");
			loginOpr = opr.initLogVo((HttpServletRequest) pageContext
					.getRequest(), ids, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		comManager.updates(dbName, ids, types, param, loginOpr);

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
		optype = null;
		param = null;
		routeKey = null;
		routeValue = null;
	}
}

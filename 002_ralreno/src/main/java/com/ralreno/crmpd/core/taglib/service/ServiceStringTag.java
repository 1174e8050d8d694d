/*
 * A JSP tag handler that calls a named service and stores its raw string reply as a page
 * attribute. doStartTag opens the input buffer with an XML declaration. doEndTag resolves the
 * routing pair from the tag attributes or the session, then fills a ReserveBean through three
 * TagService steps. It passes the buffer, routing and bean to ServiceUtil.callServiceStr and
 * publishes the returned string under var, which defaults to "result". A BusiAppException from the
 * call is rethrown as a JspException.
 */
package com.ralreno.crmpd.core.taglib.service;

import com.ralreno.crmpd.core.bean.ReserveBean;
import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.service.impl.ServiceUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

/**
 * <p>
 * <b>类名称</b> ：调用服务. // <b>功能描述</b> ：调用服务 // <b>参数说明</b> ： 1. name 调用服务的名称（必须）
 * 2.retcode 设置返回代码的名称，针对于RETURN_CODE 3.retmsg 设置返回消息的名称，针对于RETURN_MSG 4.var
 * 通过name配置的名称，来访问此范围内的参数
 * </p>
 */
public class ServiceStringTag extends BaseTag {
	static Logger logger = Logger.getLogger(ServiceStringTag.class);
	private String name = null;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private String retcode = null;

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	private String retmsg = null;

	public String getRetmsg() {
		return retmsg;
	}

	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}

	private String routerKey = null;

	public void setRouterKey(String routerKey) {
		this.routerKey = routerKey;
	}

	private String routerValue = null;

	public void setRouterValue(String routerValue) {
		this.routerValue = routerValue;
	}

	private String var = null;

	public String getVar() {
		return var;
	}

	public void setVar(String var) {
		this.var = var;
	}

	public int doStartTag() throws JspException {
		// A new buffer for each use of the tag keeps input from an earlier use of a reused handler
		// out of this call; 80 is only the initial capacity.
		sb = new StringBuffer(80);
		sb.append("<?xml version=\"1.0\" encoding=\"GBK\" standalone=\"no\" ?>");
		return (EVAL_BODY_INCLUDE);
	}

	public int doEndTag() throws JspException {
		try {
			logger.info("[Service: " + this.name + "  input param ]= "+ sb);
			HttpSession session = pageContext.getSession();
			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

			TagService tagService = new TagService();
			// The resolved router pair stays in locals, so a region taken from this session does not
			// stay in the fields of a reused handler.
			String[] router = tagService.dealRouter(session,routerKey,routerValue);
			String svcRouterKey = router[0];
			String svcRouterValue = router[1];
			
	  
			ReserveBean reserveBean = new  ReserveBean();
			// Each step sets its own fields on the bean and returns it: REST pool data, then the
			// trace string, then the province id. None of them overwrites another's field, so
			// their order does not change the result.
			reserveBean = tagService.dealRest(session,request,reserveBean);
			reserveBean = tagService.dealWater(request,reserveBean);
			reserveBean = tagService.dealProvince(session,reserveBean);

			String xml = null;
			xml = ServiceUtil.callServiceStr(this.name, this.sb.toString(),svcRouterKey,svcRouterValue,reserveBean);

			logger.info("[Service: " + name + "  output xml ]= " + xml);

			// The default is written into the field, so it persists across uses until release()
			// clears it.
			if (this.var == null) {
				this.var = "result";
			}
			if (this.retcode == null) {
				this.retcode = "retCode";
			}
			if (this.retmsg == null) {
				this.retmsg = "retMsg";
			}

			// Page scope makes the reply string visible only to the rest of this page.
			pageContext.setAttribute(this.var, xml);
			return EVAL_PAGE;
		} catch (BusiAppException e) {
			throw new JspException("ServiceTag  doEndTag BusiAppException", e);
		}
	}

	public void release() {
		// Clearing the attributes and buffer before the base release means a pooled handler does
		// not carry over this use's name, routing or input.
		name = null;
		var = null;
		routerKey = null;
		routerValue = null;
		sb = null;
		super.release();
	}
}

/*
 * A JSP tag handler that calls a named service and exposes its parsed reply to the page.
 * doStartTag seeds the input buffer with an XML declaration, and doEndTag builds the routing pair
 * and a ReserveBean through TagService. ServiceUtil.callService then fills a HashMap with the
 * result. The map is wrapped in a MapBean under var, and its RETURN_CODE, RETURN_MSG, DETAIL_MSG
 * and PROMPT_MSG entries are copied into separate page attributes. Those attributes are named from
 * the tag attributes or from defaults, which are the same defaults that ServiceTeiTag declares.
 */
package com.ralreno.crmpd.core.taglib.service;

import com.ralreno.crmpd.core.bean.MapBean;
import com.ralreno.crmpd.core.bean.ReserveBean;
import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.service.impl.ServiceUtil;

import java.util.HashMap;
import java.util.Map;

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
public class ServiceTag extends BaseTag {
	static Logger logger = Logger.getLogger(ServiceTag.class);
	private String name = null;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private String routerKey = null;

	public void setRouterKey(String routerKey) {
		this.routerKey = routerKey;
	}

	private String routerValue = null;

	public void setRouterValue(String routerValue) {
		this.routerValue = routerValue;
	}

	private String sessionId = null;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	private String var = null;

	public String getVar() {
		return var;
	}

	public void setVar(String var) {
		this.var = var;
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

	private String detailmsg = null;

	public String getDetailmsg() {
		return detailmsg;
	}

	public void setDetailmsg(String detailmsg) {
		this.detailmsg = detailmsg;
	}

	private String promptmsg = null;

	public String getPromptmsg() {
		return promptmsg;
	}

	public void setPromptmsg(String promptmsg) {
		this.promptmsg = promptmsg;
	}

	public int doStartTag() throws JspException {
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
			String[] router = tagService.dealRouter(session,routerKey,routerValue);
			String svcRouterKey = router[0];
			String svcRouterValue = router[1];
		
			ReserveBean reserveBean = new  ReserveBean();
			reserveBean = tagService.dealRest(session,request,reserveBean);
			reserveBean = tagService.dealWater(request,reserveBean);
			reserveBean = tagService.dealProvince(session,reserveBean);
			
			// The service call fills this map as its output; nothing reads it before the call
			// returns. 13 is only the initial capacity.
			Map map = new HashMap(13);
			ServiceUtil.callService(this.name, this.sb.toString(), map,
				svcRouterKey, svcRouterValue, reserveBean);

			// Defaults are stored in the fields, so they stay in place until release() resets them
			// to null.
			if (this.var == null) {
				this.var = "result";
			}
			if (this.retcode == null) {
				this.retcode = "retCode";
			}
			if (this.retmsg == null) {
				this.retmsg = "retMsg";
			}
			if (this.detailmsg == null) {
				this.detailmsg = "detailMsg";
			}
			if (this.promptmsg == null) {
				this.promptmsg = "promptMsg";
			}

			// The MapBean is built from the map as the service returned it. The cleaned message
			// strings below are new values and leave the map's entries unchanged.
			MapBean mapbean = new MapBean(map);

			String return_msg = (String) map.get("RETURN_MSG");
			if (return_msg != null) {
				// Each CR or LF becomes its own <br/>, so a CRLF pair yields two, and each double
				// quote becomes a space. For example, a\r\nb "x" becomes a<br/><br/>b  x followed
				// by a space.
				return_msg = return_msg.replaceAll("[\r\n]", "<br/>");
				return_msg = return_msg.replaceAll("[\"]", " ");
			}

			// The detail and prompt messages get the same cleaning; a missing entry stays null.
			String detail_msg = (String) map.get("DETAIL_MSG");
			if (detail_msg != null) {
				detail_msg = detail_msg.replaceAll("[\r\n]", "<br/>");
				detail_msg = detail_msg.replaceAll("[\"]", " ");
			}

			String prompt_msg = (String) map.get("PROMPT_MSG");
			if (prompt_msg != null) {
				prompt_msg = prompt_msg.replaceAll("[\r\n]", "<br/>");
				prompt_msg = prompt_msg.replaceAll("[\"]", " ");
			}

			// The return code is passed through as stored, without a cast or cleaning.
			pageContext
					.setAttribute(this.retcode, map.get("RETURN_CODE"));
			// PageContext.setAttribute with a null value removes the attribute, so a missing
			// message leaves no stale value from an earlier tag on the page.
			pageContext.setAttribute(this.retmsg, return_msg);
			pageContext.setAttribute(this.detailmsg, detail_msg);
			pageContext.setAttribute(this.promptmsg, prompt_msg);
			pageContext.setAttribute(this.var, mapbean);
			return EVAL_PAGE;
		} catch (BusiAppException e) {
			throw new JspException("ServiceTag  doEndTag BusiAppException", e);
		}
	}

	public void release() {
		// Every attribute field is reset, including the defaults filled in by doEndTag, so the
		// next use starts from nulls.
		name = null;
		var = null;
		retcode = null;
		retmsg = null;
		detailmsg = null;
		promptmsg = null;
		routerKey = null;
		routerValue = null;
		sessionId = null;
		sb = null;
		super.release();
	}
}

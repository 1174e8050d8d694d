/*
 * Fetches a sequence number from a service. doStartTag opens an XML request in sb, and nested tags
 * may append to it. doEndTag adds a fixed REQUEST_INFO block, with operator data from the session
 * and business data from the tag attributes, then closes ROOT. It then calls the named service
 * with routing and reserve data from TagService and stores OUT_DATA.LOGIN_ACCEPT as a page
 * attribute.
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

public class SequenceTag extends BaseTag {
	static Logger logger = Logger.getLogger(SequenceTag.class);

	// 调用服务的名称
	private String name = null;

	public void setName(String name)
	{
		this.name = name;
	}
	
	// 调用服务的路由关键字
	private String routerKey = null;

	public void setRouterKey(String routerKey)
	{
		this.routerKey = routerKey;
	}

	// 调用服务的路由值
	private String routerValue = null;

	public void setRouterValue(String routerValue)
	{
		this.routerValue = routerValue;
	}

	// 客户编号
	private String contact_id = "0";
	/**
	 * When the page sets no contact_id, the field keeps its initial "0".
	 */
	public void setContact_id(String contact_id)
	{
		this.contact_id = contact_id;
	}

	// 业务编号
	private String op_code = null;
	public void setOp_code(String op_code)
	{
		this.op_code = op_code;
	}

	private String accept_type = null;
	public void setAccept_type(String accept_type)
	{
		this.accept_type = accept_type;
	}
	
	// 地区编号
	private String region_id = null;
	public void setRegion_id(String region_id)
	{
		this.region_id = region_id;
	}	
	
	// pagecontext存储的变量名
	private String var = null;
	
	public String getVar()
	{
		return var;
	}

	public void setVar(String var)
	{
		this.var = var;
	}	

	public int doStartTag() throws JspException
	{
		// The header and ROOT are opened here so that body content lands inside ROOT, ahead of
		// REQUEST_INFO.
		sb = new StringBuffer(80);
		sb.append("<?xml version=\"1.0\" encoding=\"GBK\" standalone=\"no\" ?>")
		.append("<ROOT>");
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		try {
			HttpSession session = pageContext.getSession();
			HttpServletRequest request = (HttpServletRequest) pageContext
					.getRequest();

			// Missing session attributes come back as null and are appended as the text null.
			String channel_type = (String) session.getAttribute("class_code");
			String login_no = (String) session.getAttribute("login_no");
			String login_pwd = (String) session.getAttribute("login_password");
			String ip_address = (String) session.getAttribute("ip_address");
			String group_id = (String) session.getAttribute("group_id");

			// REQUEST_INFO is written after any body content and must come before the closing
			// ROOT.
			sb.append("<REQUEST_INFO>");

			sb.append("<OPR_INFO>");
			// region_id is written both here and in BUSI_INFO, and unset tag attributes are
			// likewise appended as null.
			sb.append("<REGION_ID type=\"int\">").append(region_id).append(
					"</REGION_ID>");
			sb.append("<CHANNEL_TYPE type=\"string\">").append(
					channel_type).append("</CHANNEL_TYPE>");
			sb.append("<LOGIN_NO type=\"string\">").append(login_no).append(
					"</LOGIN_NO>");
			sb.append("<LOGIN_PWD type=\"string\">").append(login_pwd)
				.append("</LOGIN_PWD>");
			sb.append("<IP_ADDRESS type=\"string\">").append(ip_address)
					.append("</IP_ADDRESS>");
			sb.append("<GROUP_ID type=\"string\">").append(group_id)
					.append("</GROUP_ID>");
			sb.append("<CONTACT_ID type=\"long\">").append(contact_id).append(
					"</CONTACT_ID>");
			sb.append("<OP_CODE type=\"string\">").append(op_code).append(
					"</OP_CODE>");
			sb.append("</OPR_INFO>");

			sb.append("<BUSI_INFO_LIST>");
			sb.append("<BUSI_INFO>");
			sb.append("<ACCEPT_TYPE type=\"int\">").append(accept_type)
			.append("</ACCEPT_TYPE>");
			sb.append("<REGION_ID type=\"int\">").append(region_id).append(
					"</REGION_ID>");
			sb.append("</BUSI_INFO>");
			sb.append("</BUSI_INFO_LIST>");

			sb.append("</REQUEST_INFO>");

			sb.append("</ROOT>");

			TagService tagService = new TagService();

			// 处理路由
			String[] router = tagService.dealRouter(session, this.routerKey,
					this.routerValue);
			// dealRouter returns the route key at index 0 and the route value at index 1.
			String svcRouterKey = router[0];
			String svcRouterValue = router[1];

			// 处理预留字段,全网唯一标识码，发起请求的国家省份时间等信息
			ReserveBean reserveBean = new ReserveBean();

			// The ReserveBean is passed through dealRest, dealWater and dealProvince in that
			// order, and each step returns the bean for the next.
			reserveBean = tagService.dealRest(session, request, reserveBean);
			
			// 处理长短连接、多线程接口调用标识,链路信息
			reserveBean = tagService.dealWater(request,reserveBean);
		
			// 处理调用哪个省的服务
			reserveBean = tagService.dealProvince(session,reserveBean);			
			
			Map map = new HashMap(13);

			// callService writes the response into map, which is read below by dotted path.
			ServiceUtil.callService(name, sb.toString(), map, svcRouterKey, svcRouterValue, reserveBean);

			MapBean mapbean = new MapBean(map);
			
			// Without a var attribute, the result is stored under retSequence.
			if (this.var == null)
				this.var="retSequence";			
			// The value is stored in page scope, so only the rest of this page can read it.
			pageContext.setAttribute(this.var,mapbean.getString("OUT_DATA.LOGIN_ACCEPT"));
			return EVAL_PAGE;

		} catch (BusiAppException e) {
			// Service failures are rethrown as a JspException with the cause attached.
			throw new JspException("SequenceTag  doEndTag BusiAppException", e);
		}
	}
	
	public void release()
	{
		super.release();
		name = null;
		routerKey = null;
		routerValue = null;
		contact_id = null;
		op_code = null;
		accept_type = null;
		region_id = null;
		var = null;
	}

}

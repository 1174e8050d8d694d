/*
 * Renders option elements for a select from the result of a service call. doStartTag opens an XML
 * request in sb, and nested tags append parameters to it. doEndTag closes the request, calls the
 * named service with routing and reserve data from TagService, and prints one option per returned
 * row. colKey and colValue pick which row columns become the option value and the option label.
 */
package com.ralreno.crmpd.core.taglib.service;

import com.ralreno.crmpd.core.bean.MapBean;
import com.ralreno.crmpd.core.bean.ReserveBean;
import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.service.impl.ServiceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

/**
 * 生成下拉框Option标签函数
 */

public class OptionTag extends BaseTag {
	static Logger logger = Logger.getLogger(OptionTag.class);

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

	// 在下拉列表中默认选定的选项值
	private String value = null;

	public void setValue(String value)
	{
		this.value = value;
	}

	// 用来生成选顶值的列名
	private String colKey = null;

	public void setColKey(String colKey)
	{
		this.colKey = colKey;
	}

	// 用来生成选顶显示值的列名
	private String colValue = null;
	
	public void setColValue(String colValue)
	{
		this.colValue = colValue;
	}

	public int doStartTag() throws JspException
	{ 
		// Each use starts a fresh buffer, opened with the header and ROOT so that nested ParamTags
		// write inside ROOT.
		sb = new StringBuffer(80);
		sb.append("<?xml version=\"1.0\" encoding=\"GBK\" standalone=\"no\" ?>")
		.append("<ROOT>");
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {

		try {
			// ROOT must be closed before the buffer is logged and sent.
			sb.append("</ROOT>");
			
			logger.info("[Service: " + name + "  input param ]= " + sb);

			HttpSession session = pageContext.getSession();
			HttpServletRequest request = (HttpServletRequest) pageContext
					.getRequest();

			TagService tagService = new TagService();

			// 处理路由
			String[] router = tagService.dealRouter(session, this.routerKey,
					this.routerValue);
			// dealRouter returns the route key at index 0 and the route value at index 1.
			String svcRouterKey = router[0];
			String svcRouterValue = router[1];

			// 处理预留字段，全网唯一标识码，发起请求的国家省份时间等信息
		    ReserveBean reserveBean = new ReserveBean();

			// The same ReserveBean passes through dealRest, dealWater and dealProvince in turn,
			// and each step returns the bean to use in the next.
			reserveBean = tagService.dealRest(session, request, reserveBean);
			
			// 处理长短连接、多线程接口调用标识、链路信息
			reserveBean = tagService.dealWater(request, reserveBean);
			
			// 处理调用哪个省的服务
			reserveBean = tagService.dealProvince(session, reserveBean);
			
			Map map = new HashMap(13);
			// callService fills map with the response, which MapBean then reads by dotted path.
			ServiceUtil.callService(name, sb.toString(), map, svcRouterKey, svcRouterValue, reserveBean);

			MapBean mapbean = new MapBean(map);

			ArrayList list = (ArrayList) mapbean.getList("OUT_DATA.ROW");
			int len = list.size();
			StringBuffer sbresult = new StringBuffer(80);
			for (int i = 0; i < len; i++) {
				// Rows that MapBean.isMap rejects produce no option.
				Map m = MapBean.isMap(list.get(i));
				if (m != null) {					
					String key = (String) m.get(colKey);					
					String v = (String) m.get(colValue);					
					// Only an exact match marks an option selected; for example, value "2" selects
					// the row whose colKey column is "2" but not one holding "02".
					if (value != null && value.equals(key))
						sbresult.append("<option value=\"").append(escapeHtml(key)).append("\" selected >").append(escapeHtml(v)).append("</option>");
					else
						sbresult.append("<option value=\"").append(escapeHtml(key)).append("\">").append(escapeHtml(v)).append("</option>");
				}
			}
			pageContext.getOut().print(sbresult.toString());
			return EVAL_PAGE;

		} catch (BusiAppException e) {
			throw new JspException("ServiceTag  doEndTag BusiAppException", e);
		} catch (IOException e) {
			throw new JspException("OptionTag  doEndTag IOException", e);
		}
	}
	
	/**
	 * Escapes the five HTML-special characters, so a"<b becomes a&quot;&lt;b. A null input is
	 * returned as null, which StringBuffer.append writes as the text null.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
			return null;
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	public void release()
	{
		super.release();

		value = null;
		routerKey = null;
		routerValue = null;
		name = null;
	}
}

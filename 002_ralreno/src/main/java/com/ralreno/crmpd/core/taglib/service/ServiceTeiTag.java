/*
 * Tells the JSP compiler which five scripting variables the service tag creates: a MapBean for the
 * result and four Strings for the return code and messages. Each variable is named from the
 * matching tag attribute or, when that attribute is absent, from the same default ServiceTag
 * applies at run time.
 */
package com.ralreno.crmpd.core.taglib.service;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * <p><b>类名称</b>	：自定义标签的逻辑描述. // <b>功能描述</b> ：主要是对页面范围属性进行设置功能
 * </p>
 */
public class ServiceTeiTag extends TagExtraInfo {
	public VariableInfo[] getVariableInfo(TagData data) {
		// The size 5 matches the five slots filled below; adding a variable means growing the
		// array.
		VariableInfo[] variables = new VariableInfo[5];

		// getAttributeString gives null when the attribute is not set on the tag, which is when
		// the default is used.
		String name = data.getAttributeString("var");
		if (name == null) {
			name = "result";
		}
		String retCode = data.getAttributeString("retcode");
		if (retCode == null) {
			retCode = "retCode";
		}
		String retMsg = data.getAttributeString("retmsg");
		if (retMsg == null) {
			retMsg = "retMsg";
		}
		String detailMsg = data.getAttributeString("detailmsg");
		if (detailMsg == null) {
			detailMsg = "detailMsg";
		}
		String promptMsg = data.getAttributeString("promptmsg");
		if (promptMsg == null) {
			promptMsg = "promptMsg";
		}
		// 保存服务结果信息到页面范围
		
		variables[0] = new VariableInfo(name,"com.ralreno.crmpd.core.bean.MapBean", true,VariableInfo.AT_END);
		
		// 保存服务返回状态的信息到页面范围
		variables[1] = new VariableInfo(retCode, "String", true,VariableInfo.AT_END);

		// 保存服务返回消息的信息到页面范围
		variables[2] = new VariableInfo(retMsg, "String", true,VariableInfo.AT_END);
		// 保存服务返回消息的信息到页面范围
		variables[3] = new VariableInfo(detailMsg, "String", true,VariableInfo.AT_END);
		// 保存服务返回消息的信息到页面范围
		variables[4] = new VariableInfo(promptMsg, "String", true, VariableInfo.AT_END);

		// All five variables are declared new and scoped AT_END, so the page can use them only
		// after the closing tag. That matches doEndTag being where ServiceTag sets them.
		return (variables);
	}
}

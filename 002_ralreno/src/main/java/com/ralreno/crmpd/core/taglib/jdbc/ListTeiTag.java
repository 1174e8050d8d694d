/*
 * Runs when the page is translated and reads the literal name and scope attributes to choose the
 * variable's name and visibility. The two return-value entries are added on every use, whatever
 * the attributes say.
 */
package com.ralreno.crmpd.core.taglib.jdbc;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * 声明标签导出的脚本变量：name指定的List（默认bean），以及retCode和retMsg。<br>
 * scope为nest（默认）时List变量仅在标签体内可见，为end时在标签结束后可见。
 */
public class ListTeiTag extends TagExtraInfo {
	public VariableInfo[] getVariableInfo(TagData data) {
		VariableInfo varInfo[] = null;
		varInfo = new VariableInfo[3];
		String name = data.getAttributeString("name");
		if (name == null)
			name = "bean";
		String scopeStr = data.getAttributeString("scope");
		// A scope string other than "end" or "nest" leaves this initial value unchanged.
		int scope = 0xffffffff;
		if (scopeStr == null)
			scopeStr = "nest";
		if (scopeStr.equals("end"))
			scope = VariableInfo.AT_END;
		if (scopeStr.equals("nest"))
			scope = VariableInfo.NESTED;
		
		varInfo[0] = new VariableInfo(name,"java.util.List", true, scope);

		varInfo[1] = new VariableInfo("retCode","String", true, VariableInfo.AT_END);

		varInfo[2] = new VariableInfo("retMsg","String", true, VariableInfo.AT_END);
		
		return varInfo;
	}
}

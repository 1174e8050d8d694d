/*
 * Declares the scripting variable a tag exposes: one Integer named by the name attribute. By
 * default it is visible nested in the body, or after the end tag when scope is "end".
 */
package com.ralreno.crmpd.core.taglib.jdbc;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * 类<code>IntegerTeiTag</code>为相应tag创建一个Integer类型的变量
 * 
 */
public class IntegerTeiTag extends TagExtraInfo {

	/**
	 * 返回 <code>VariableInfo</code>的一个判定
	 */
	public VariableInfo[] getVariableInfo(TagData data) {

		// Default to scripting variables
		VariableInfo[] variables = new VariableInfo[1];
		String name = data.getAttributeString("name");

		// Returning null declares no variable, so a tag without a name exposes nothing.
		if (name == null)
			return null;
		String scopeStr = data.getAttributeString("scope");
		int scope = -1;
		if (scopeStr == null)
			scopeStr = "nest";
		
		if (scopeStr.equals("end"))
			scope = VariableInfo.AT_END;

		if (scopeStr.equals("nest"))
			scope = VariableInfo.NESTED;

		variables[0] = new VariableInfo(name, "java.lang.Integer", true, scope);

		return variables;

	}

}

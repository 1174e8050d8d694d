package com.ralreno.crmpd.core.taglib.jdbc;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Declares one new String scripting variable named by the name attribute, "bean" by default.
 */
public class StringTeiTag extends TagExtraInfo {

	public VariableInfo[] getVariableInfo(TagData data) {

		VariableInfo[] variables = new VariableInfo[1];

		String name = data.getAttributeString("name");
		if (name == null)
			name = "bean";
		String scopeStr = data.getAttributeString("scope");
		// "end" maps to AT_END, null or "nest" to NESTED; any other value passes -1 through as the
		// scope.
		int scope = -1;
		if (scopeStr == null)
			scopeStr = "nest";
		if (scopeStr.equals("end")) {
			scope = VariableInfo.AT_END;
		}
		if (scopeStr.equals("nest")) {
			scope = VariableInfo.NESTED;
		}
		variables[0] = new VariableInfo(name, "java.lang.String", true, scope);
		return variables;
	}

}

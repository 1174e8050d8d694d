package com.ralreno.crmpd.core.taglib.jdbc;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Declares one new scripting variable whose Java type comes from the type attribute.
 */
public class TypeTeiTag extends TagExtraInfo {

	public VariableInfo[] getVariableInfo(TagData data) {

		VariableInfo[] variables = new VariableInfo[1];

		String name = data.getAttributeString("name");
		if (name == null)
			name = "bean";
		// Without a type attribute no variable is declared at all.
		Object o = data.getAttribute("type");
		if (o == null)
			return null;
		String type = "";
		// Resolved the same way as ReqBeanTag: a class name string, a Class, or the runtime class
		// of the object.
		if (o instanceof String) {
			type = (String) o;
		} else if (o instanceof Class) {
			type = ((Class) o).getName();
		} else {
			type = o.getClass().getName();
		}
		// An empty type string falls back to java.lang.Object.
		if (type == null || "".equals(type)) {
			type = "java.lang.Object";
		}
		String scopeStr = data.getAttributeString("scope");
		// Same scope mapping as StringTeiTag: "end" to AT_END, null or "nest" to NESTED, otherwise
		// -1.
		int scope = -1;
		if (scopeStr == null)
			scopeStr = "nest";
		if (scopeStr.equals("end")) {
			scope = VariableInfo.AT_END;
		}
		if (scopeStr.equals("nest")) {
			scope = VariableInfo.NESTED;
		}
		variables[0] = new VariableInfo(name, type, true, scope);

		return variables;
	}

}

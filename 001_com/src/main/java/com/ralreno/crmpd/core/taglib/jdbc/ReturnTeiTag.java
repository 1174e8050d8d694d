/*
 * Declares no scripting variables for its tag, so the JSP gains none from it.
 */
package com.ralreno.crmpd.core.taglib.jdbc;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class ReturnTeiTag extends TagExtraInfo {

	public VariableInfo[] getVariableInfo(TagData data) {

		return new VariableInfo[0];
	}

}

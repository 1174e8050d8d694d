package com.ralreno.crmpd.core.taglib.jdbc;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * 标记辅助类标记类
 *
 */
public class StringTeiTag extends TagExtraInfo {
    public StringTeiTag() {
    }

    /**
     * Declares name as a String, plus retCode and retMsg, all visible after the tag. Name defaults
     * to "bean", as in the tags.
     */
    public VariableInfo[] getVariableInfo(TagData data) {
        VariableInfo[] variables = new VariableInfo[3];

        String name = data.getAttributeString("name");
        if (name == null) {
            name = "bean";
        }

        variables[0] = new VariableInfo(name, "java.lang.String", true, VariableInfo.AT_END);

        variables[1] = new VariableInfo("retCode", "String", true, VariableInfo.AT_END);

        variables[2] = new VariableInfo("retMsg", "String", true, VariableInfo.AT_END);

        return variables;
    }
}

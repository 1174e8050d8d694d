package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.crmpd.core.config.Configuration;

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
     * Declares name as a String, plus retCode and retMsg, visible after the tag. Name defaults
     * to "bean", as in the tags. In local mode the tags store an Integer, declared by IntegerTeiTag.
     */
    public VariableInfo[] getVariableInfo(TagData data) {
        if (!Configuration.isJCF()) {
            return new IntegerTeiTag().getVariableInfo(data);
        }
        VariableInfo[] variables = new VariableInfo[3];

        String name = data.getAttributeString("name");
        if (name == null) {
            name = "bean";
        }

        String scopeStr = data.getAttributeString("scope");
        // "end" (the default here) maps to AT_END, "nest" to NESTED; any other value passes -1
        // through as the scope.
        int scope = -1;
        if (scopeStr == null)
            scopeStr = "end";
        if (scopeStr.equals("end")) {
            scope = VariableInfo.AT_END;
        }
        if (scopeStr.equals("nest")) {
            scope = VariableInfo.NESTED;
        }
        variables[0] = new VariableInfo(name, "java.lang.String", true, scope);

        variables[1] = new VariableInfo("retCode", "String", true, VariableInfo.AT_END);

        variables[2] = new VariableInfo("retMsg", "String", true, VariableInfo.AT_END);

        return variables;
    }
}

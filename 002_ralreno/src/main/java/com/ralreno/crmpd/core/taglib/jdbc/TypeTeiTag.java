/*
 * Declares the scripting variables for a tag that stores a typed object: the variable under name,
 * which defaults to "bean", with its class taken from the type attribute. It also declares String
 * variables retCode and retMsg, which are visible after the tag.
 */
package com.ralreno.crmpd.core.taglib.jdbc;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * 标记辅助类标记类
 *
 */
public class TypeTeiTag extends TagExtraInfo {

    public VariableInfo[] getVariableInfo(TagData data) {
        VariableInfo[] variables = new VariableInfo[3];


        String name = data.getAttributeString("name");
        if (name == null) {
            name = "bean";
        }
        Object o = data.getAttribute("type");
        // Without a type attribute the method returns null and declares no variables.
        if (o == null) {
            return null;
        }
        String type = "";
        // A class name string, a Class, or any other object whose class name is used; an empty
        // string falls back to java.lang.Object.
        if (o instanceof String) {
            type = (String) o;
        } else if (o instanceof Class) {
            type = ((Class) o).getName();
        } else {
            type = o.getClass().getName();
        }
        if (type == null || "".equals(type)) {
            type = "java.lang.Object";
        }

        String scopeStr = data.getAttributeString("scope");
        int scope = -1;
        // Scope defaults to "nest", giving NESTED, while StringTeiTag defaults to "end". "end"
        // gives AT_END, and any other value passes -1 as the scope.
        if (scopeStr == null) {
            scopeStr = "nest";
        }

        if (scopeStr.equals("end")) {
            scope = VariableInfo.AT_END;
        }

        if (scopeStr.equals("nest")) {
            scope = VariableInfo.NESTED;
        }

        variables[0] = new VariableInfo(name, type, true, scope);

        variables[1] = new VariableInfo("retCode", "String", true, VariableInfo.AT_END);

        variables[2] = new VariableInfo("retMsg", "String", true, VariableInfo.AT_END);

        return variables;
    }

}

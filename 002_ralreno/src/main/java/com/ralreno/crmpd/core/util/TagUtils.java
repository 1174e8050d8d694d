/*
 * Helper for JSP tag handlers: it maps scope names to PageContext scope constants and finds named
 * attributes in those scopes. It reads a property or list from a found MapBean, and prints text to
 * the page. Callers use a shared instance from getInstance, which setInstance can replace. The
 * three-argument lookup resolves scopes through that shared instance, so a replacement changes
 * scope handling for every caller.
 */
package com.ralreno.crmpd.core.util;

import com.ralreno.crmpd.core.bean.MapBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;

import org.apache.struts.util.ResponseUtils;

public class TagUtils {
    private static TagUtils instance = new TagUtils();
    /**
     * Keys are lower case; getScope lowercases its argument, so "Session" and "SESSION" both
     * resolve, while a null name throws NullPointerException.
     */
    private static final Map scopes = new HashMap();
    public static final String BEAN_KEY = "result";

    static {
        scopes.put("page", new Integer(PageContext.PAGE_SCOPE));
        scopes.put("request", new Integer(PageContext.REQUEST_SCOPE));
        scopes.put("session", new Integer(PageContext.SESSION_SCOPE));
        scopes.put("application",new Integer(PageContext.APPLICATION_SCOPE));
    }

    protected TagUtils() {
    }

    public static TagUtils getInstance() {
        return instance;
    }

	public static void setInstance(TagUtils instance) {
		TagUtils.instance = instance;
	}
    public int getScope(String scopeName) throws JspException {

        Integer scope = (Integer) scopes.get(scopeName.toLowerCase());
        if (scope == null) {
            // Any name outside page, request, session and application, for example "global", is
            // rejected.
            throw new JspException("lookup.scope error");
        }

        return scope.intValue();
    }
    public Object lookup(PageContext pageContext, String name, String property, String scope) throws JspException {
		Object context = lookup(pageContext, name, scope);
		if (context == null) {
			JspException e = null;
			if (scope == null) {
				e = new JspException("lookup.bean.any :" + name + "error");
			} else {
				e = new JspException("lookup.bean :" + name + " in " + scope
						+ "error");
			}

			throw e;
		}

		// Without a property the found object itself is returned; with one it must be a MapBean,
		// otherwise the cast throws ClassCastException.
		if (property == null) {
			return context;
		}
		return ((MapBean) context).getValue(property);
	}
    /**
     * Same lookup and error rules as lookup, but reads the property through getList.
     */
    public Object lookupCollection(PageContext pageContext, String name,String property, String scope) throws JspException {
		Object context = lookup(pageContext, name, scope);
		if (context == null) {
			JspException e = null;
			if (scope == null) {
				e = new JspException("lookup.bean.any :" + name + "error");
			} else {
				e = new JspException("lookup.bean :" + name + " in " + scope
						+ "error");
			}

			throw e;
		}

		if (property == null) {
			return context;
		}

		return ((MapBean) context).getList(property);
	}
    public Object lookup(PageContext pageContext, String name, String scope)throws JspException {
		if (scope == null) {
			// With no scope, page, request, session and application scope are searched in that
			// order; the first match wins, and null means none was found.
			return (pageContext.findAttribute(name));
		} else {
			try {
				return (pageContext.getAttribute(name, instance.getScope(scope)));
			} catch (JspException e) {
				throw e;
			}
		}
	}

    public String filter(String value) {
        // Delegates to Struts, which escapes HTML-sensitive characters such as < and & before
        // output.
        return ResponseUtils.filter(value);
    }
    public void write(PageContext pageContext, String text) throws JspException {
    	JspWriter writer = pageContext.getOut();
		try {
			writer.print(text);
			
		} catch (IOException e) {
			throw new JspException("write.io error", e);
		}
	}
    public void writePrevious(PageContext pageContext, String text) throws JspException {
    	JspWriter writer = pageContext.getOut();
        // Inside a body tag, out is the tag's buffered BodyContent; its enclosing writer sends the
        // text to the surrounding output instead of that buffer.
        if (writer instanceof BodyContent) {
            writer = ((BodyContent) writer).getEnclosingWriter();
        } 
		try {
			writer.print(text);
		} catch (IOException e) {
			throw new JspException("write.io", e);
		}
	}
}

/*
 * Builds an object of a chosen class from the request parameters through BeanUtil.bean. It stores
 * the object in page scope under name, sets rtnCode to "0" and removes the object again at tag end
 * when the scope is null or "nest".
 */
package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.exception.BaseException;
import com.ralreno.crmpd.core.taglib.jdbc.support.BeanUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ReqBeanTag extends TagSupport {

    private static final long serialVersionUID = 3435219974165411176L;

    protected String name = null;

    private Object type;

    //作用范围,nest时在标签结束时移除
    private String scope;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the type
     */
    public Object getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(Object type) {
        this.type = type;
    }

    /**
     * @return the scope
     */
    public String getScope() {
        return scope;
    }

    /**
     * @param scope the scope to set
     */
    public void setScope(String scope) {
        this.scope = scope;
    }


    public int doStartTag()
            throws JspException {

        Object result = null;

        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

        try {
            Class cls = null;
            // type may be a class name, loaded with the thread's context class loader, a Class, or
            // any other object whose runtime class is used. A null type fails at getClass, and
            // that failure is wrapped in AppException.
            if (type instanceof String) {
                cls = classLoader.loadClass((String) type);
            } else if (type instanceof Class) {
                cls = (Class) type;
            } else {
                cls = type.getClass();
            }
            Map context = ((HttpServletRequest) this.pageContext.getRequest()).getParameterMap();

            // The whole request parameter map is passed together with name.
            result = BeanUtil.bean(context, name, cls);

        } catch (ClassNotFoundException e) {
            throw new JspException("ClassNotFoundException", e);
        } catch (BaseException be) {
            throw be;
        } catch (Exception e) {
            throw new AppException("create bean error!", e);
        }

        pageContext.setAttribute(name, result);
        pageContext.setAttribute("rtnCode", "0");

        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        if (scope == null || scope.equals("nest")) {
            this.pageContext.removeAttribute(name);
        }

        return EVAL_PAGE;
    }

    @Override
    public void release() {
        // Clears the attributes so a reused instance starts without the previous type, name or
        // scope.
        super.release();
        type = null;
        name = null;
        scope = null;
    }
}

package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.exception.BaseException;
import com.ralreno.crmpd.core.taglib.jdbc.support.BeanUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag that binds the request parameters into a bean of the given type and exposes it under name.
 */
public class ReqBeanTag extends TagSupport {
	private static final long serialVersionUID = 3435219974165411176L;

	// 标签属性变量
	protected String name = null;
	private Object type;
	private String scope;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getType() {
		return type;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public int doStartTag() throws JspException {
		Object result = null;
		ClassLoader classLoader = Thread.currentThread()
				.getContextClassLoader();
		try {
			Class cls = null;
			// type may be a class name, a Class, or any object whose runtime class is then used. A
			// null type fails on getClass and surfaces as an AppException.
			if (this.type instanceof String) {
				cls = classLoader.loadClass((String) type);
			} else if (this.type instanceof Class) {
				cls = (Class) this.type;
			} else {
				cls = this.type.getClass();
			}
			Map context = ((HttpServletRequest) pageContext.getRequest()).getParameterMap();
			result = BeanUtil.bean(context, this.name, cls);
		} catch (ClassNotFoundException e) {
			throw new JspException("ClassNotFoundException", e);
		} catch (BaseException be) {
			throw be;
		} catch (Exception e) {
			throw new AppException("create bean error!", e);
		}
		pageContext.setAttribute(this.name, result);
		pageContext.setAttribute("rtnCode", "0");

		return EVAL_BODY_INCLUDE;
	}

	// 标签使用结束
	public int doEndTag() throws JspException {
		// A null scope counts as "nest": the attribute is removed at the end tag.
		if (this.scope == null || this.scope.equals("nest")) {
			pageContext.removeAttribute(this.name);
		}
		return EVAL_PAGE;
	}

	/**
	 * release
	 */
	public void release() {
		super.release();
		this.type = null;
		this.name = null;
		this.scope = null;
	}
}

package com.ralreno.crmpd.core.taglib.service;

import com.ralreno.crmpd.core.service.ServiceCall;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>
 * Title: 调用服务Tag
 * </p>
 * <p>
 * Description: 调用服务并将返回值存入page范围属性
 * </p>
 */
public class ServiceCallTag extends TagSupport {
	private String name;

	private String scope;

	private String expr;

	private String type;

	private java.util.List param;

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * @param type
	 *            The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return Returns the scope.
	 */
	public String getScope() {
		return this.scope;
	}

	/**
	 * @param scope
	 *            The scope to set.
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * @return Returns the expr.
	 */
	public String getExpr() {
		return this.expr;
	}

	/**
	 * @param expr
	 *            The expr to set.
	 */
	public void setExpr(String expr) {
		this.expr = expr;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the param.
	 */
	public java.util.List getParam() {
		return this.param;
	}

	/**
	 * @param param
	 *            The param to set.
	 */
	public void setParam(java.util.List param) {
		this.param = param;
	}

	public int doStartTag() throws JspException {
		// A missing param list is replaced with an empty one, so callMethod always gets a list.
		// The replacement stays in the field until release().
		if (this.param == null)
			param = new ArrayList(0);
		// 未给name时同ServiceCallTagTei, 用"bean"
		if (name == null)
			name = "bean";
		Object o = ServiceCall.callMethod(expr, param);
		// A null result is stored as fixed text, because a null value passed to setAttribute would
		// remove the attribute instead of storing it.
		if (o == null)
			o = "无返回值";
		// The result always goes into page scope, whatever the scope attribute says.
		this.pageContext.setAttribute(name, o);
		return TagSupport.EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		// Only a "nest" or unspecified scope is cleared here. With "end" the attribute stays for
		// the rest of the page, matching AT_END in ServiceCallTagTei.
		if (name != null)
			if (scope == null || scope.equals("nest") )
				pageContext.removeAttribute(name);
		return TagSupport.EVAL_PAGE;
	}
	
	/**
	 * 释放所有的资源
	 */
	public void release() { 
		super.release(); 
		id=null;
		name=null;
		scope=null;
		expr=null;
		type=null;
		param=null;
    } 
    
     
}

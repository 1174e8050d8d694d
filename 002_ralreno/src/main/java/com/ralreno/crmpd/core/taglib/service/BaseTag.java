/*
 * Base JSP tag that includes its body and then continues the page.
 */
package com.ralreno.crmpd.core.taglib.service;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class BaseTag extends TagSupport {
	/**
	 * Request buffer that a parent tag creates and nested tags append to.
	 */
	public StringBuffer sb = null;

	//开始标签
	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	//结束标签
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
	}
}

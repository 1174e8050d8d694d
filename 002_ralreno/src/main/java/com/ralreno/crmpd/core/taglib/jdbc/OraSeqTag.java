package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.jcf.service.JCFAdapter;
import com.ralreno.jcf.service.TaglibRtnDTO;

import java.rmi.RemoteException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * 
 * 获得oraSeq
 * 
 * bean语法
 * <p/>
 * <jd:queryForSeq id="" name=""/>
 * 
 * 其它参数略
 * 
 */
public class OraSeqTag extends TagSupport {

	static Logger logger = Logger.getLogger(OraSeqTag.class);
	protected String name = null;
	private String id;

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int doStartTag() throws JspException {
		try {

			// Always uses the default database. There is no routing by key.
			String dbName = JCFAdapter.getDefaultDB();
			TaglibRtnDTO retDto = (TaglibRtnDTO)JCFAdapter.queryForSeq(dbName, id);			

			// The raw sequence result is stored under name ("bean" by default, as StringTeiTag
			// declares), not its string form.
			if (name == null)
				name = "bean";
			pageContext.setAttribute(name, retDto.getRtn());
			pageContext.setAttribute("retCode", retDto.getRtnCode());
			pageContext.setAttribute("retMsg", retDto.getRtnMsg());

		} catch (RemoteException e) {
			// The stack trace is printed, retCode is 9999 and retMsg the exception's message, and
			// the body is still evaluated.
			e.printStackTrace();
			pageContext.setAttribute("retCode", "9999");
			pageContext.setAttribute("retMsg", e.getMessage());
		}
		return (Tag.EVAL_BODY_INCLUDE);

	}

	public int doEndTag() throws JspException {
		return (Tag.EVAL_PAGE);
	}
	public void release() {
		super.release();
		id = null;
		name = null;			

	}
}

package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.jcf.service.JCFAdapter;
import com.ralreno.jcf.service.TaglibRtnDTO;

import java.rmi.RemoteException;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * 
 * 与其它dao操作一样，直接使用
 * 
 * bean语法
 * <p/>
 * <jd:batchinsert id="" name=""/>
 * 
 * 其它参数略
 *
 */
public class BatchInsertTag extends TagSupport {

	private static Logger logger = Logger.getLogger(BatchInsertTag.class);
	
	/**
	 * The name of the bean containing our data map (if any).
	 */
	protected String name = null;
	private String id;
	private Object param = null;
	private String scope;
	
	private String routerKey;
	private String routerValue;

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}
	public void setParam(Object param) {
		this.param = param;
	}
	
	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setRouterKey(String routerKey) {
		this.routerKey = routerKey;
	}

	public void setRouterValue(String routerValue) {
		this.routerValue = routerValue;
	}

	public int doStartTag() throws JspException {
		try{
			HttpSession session = pageContext.getSession();
			
			// String.valueOf means a null id logs as "null".
			logger.debug(new StringBuilder(String.valueOf(id)).append(" insert ")
			.append(" routerKey = ")
			.append(routerKey)
			.append("; routerValue=")
			.append(routerValue).toString());
			
			// routerKey and routerValue, together with the session, select the database for this
			// call.
			String dbName = JCFAdapter.getDB(session,routerKey,routerValue);
			
			logger.debug(new StringBuilder("dbName :").append(dbName).toString());
			TaglibRtnDTO retDto = (TaglibRtnDTO)JCFAdapter.insert(dbName, id, param);			
			
			// The result is stored in page scope as its string form under name. This needs a
			// non-null name and a non-null result.
			pageContext.setAttribute(name, retDto.getRtn().toString());
			// retCode and retMsg are shared page attributes. Each tag that sets them replaces the
			// previous values.
			pageContext.setAttribute("retCode", retDto.getRtnCode());
			pageContext.setAttribute("retMsg", retDto.getRtnMsg());
		}
		catch(RemoteException e)
		{
			// On a RemoteException no attributes are set, and the body is still evaluated.
			logger.error("InsertTag  error",e);
			e.printStackTrace();
		}
		
		return (Tag.EVAL_BODY_INCLUDE);

	}

	public int doEndTag() throws JspException {
		// With scope unset or "nest", the result lives only for the tag body. Any other scope
		// keeps it for the rest of the page.
		if (name != null && (scope == null || scope.equals("nest"))) {
			pageContext.removeAttribute(name);
		}
		return (Tag.EVAL_PAGE);

	}
	public void release() {
		// Clears every attribute so a pooled instance starts empty.
		super.release();
		id = null;
		name = null;
		param = null;
		scope = null;

		routerKey = null;            
		routerValue = null;            

	}

}

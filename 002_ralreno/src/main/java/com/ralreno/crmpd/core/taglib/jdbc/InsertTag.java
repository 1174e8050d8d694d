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
 * <jd:insert id=""/>
 * 
 * 其它参数略
 *
 */
public class InsertTag extends TagSupport {

	private static Logger logger = Logger.getLogger(InsertTag.class);
	
	private String id;
	private Object param = null;

	private String routerKey;
	private String routerValue;

	public void setId(String id) {
		this.id = id;
	}
	public void setParam(Object param) {
		this.param = param;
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
			
			// Only retCode and retMsg are published. The insert's own result value is not stored.
			pageContext.setAttribute("retCode", retDto.getRtnCode());
			pageContext.setAttribute("retMsg", retDto.getRtnMsg());
		}
		catch(RemoteException e)
		{
			// On a RemoteException retCode and retMsg are left as they were, and the body is still
			// evaluated.
			logger.error("InsertTag  error",e);
			e.printStackTrace();
		}
		
		return (Tag.EVAL_BODY_INCLUDE);

	}

	public int doEndTag() throws JspException {
		return (Tag.EVAL_PAGE);
	}
	public void release() {
		// Clears every attribute so a pooled instance starts empty.
		super.release();
		id = null;        
		param = null;

		routerKey = null;            
		routerValue = null;            

	}

}

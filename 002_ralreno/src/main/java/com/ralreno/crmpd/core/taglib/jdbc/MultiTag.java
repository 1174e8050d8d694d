package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.jcf.service.JCFAdapter;
import com.ralreno.jcf.service.TaglibRtnDTO;

import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * 支持单挑或者一次多条执行的标签
 * 
 * 给该标签一批id和optype，一批sql的参数param，执行完毕后把retCode和retMsg放入页面
 * id和optype用分号区分<br>
 * param是一个List，其中的元素根据optype的类型进行执行
 * <p/>
 * 
 * <jd:multi id="queryVersionSource" optype="query" param=""/>
 * <jd:multi id="updateVersionSource;insertVersionSource" optype="update;insert" param="" />
 * 
 */
public class MultiTag extends TagSupport {

	private static Logger logger = Logger.getLogger(MultiTag.class);
	
	private String id;
	private List param = null;
	private String optype;
	
	private String routerKey;
	private String routerValue;

	public void setId(String id) {
		this.id = id;
	}
	public void setParam(List param) {
		this.param = param;
	}
	
	public void setOptype(String optype) {
		this.optype = optype;
	}

	public void setRouterKey(String routerKey) {
		this.routerKey = routerKey;
	}

	public void setRouterValue(String routerValue) {
		this.routerValue = routerValue;
	}

	public int doStartTag() throws JspException {
		try
		{
			HttpSession session = pageContext.getSession();
			
			logger.debug(new StringBuilder(String.valueOf(id)).append(" multi ")
			.append(" routerKey = ")
			.append(routerKey)
			.append("; routerValue=")
			.append(routerValue).toString());
			
			// routerKey and routerValue, together with the session, select the database for the
			// whole batch.
			String dbName = JCFAdapter.getDB(session,routerKey,routerValue);
			
			logger.debug(new StringBuilder("dbName :").append(dbName).toString());			
			// ids and types pair by position: "update;insert" gives ["update", "insert"]. Both id
			// and optype must not be null. Trailing empty entries are dropped, so "a;b;" gives
			// two.
			String[] ids = id.split(";");			
			String[] types = optype.split(";");
			// The batch runs in one call, and one retCode and retMsg are returned for the whole
			// batch.
			TaglibRtnDTO retDto = (TaglibRtnDTO)JCFAdapter.multi(dbName, ids,types, param);
			
			pageContext.setAttribute("retCode", retDto.getRtnCode());
			pageContext.setAttribute("retMsg", retDto.getRtnMsg());
		}
		catch(RemoteException e)
		{
			// On a RemoteException retCode and retMsg are left as they were, and the body is still
			// evaluated.
			logger.error("MultiTag  error",e);
			e.printStackTrace();
		}
		
		return (Tag.EVAL_BODY_INCLUDE);
	}

	public int doEndTag() throws JspException {
		return (Tag.EVAL_PAGE);
	}
	public void release() {
		super.release();
		id = null;
		optype = null;			
		param = null;
        routerKey = null;            
        routerValue = null;        
	}
}

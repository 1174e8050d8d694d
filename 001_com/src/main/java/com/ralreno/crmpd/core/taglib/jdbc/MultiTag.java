/*
 * A JSP tag that runs a batch of statements, named by semicolon-separated ids and optypes with one
 * shared param list, when its start tag is reached, then always includes the body. doStartTag
 * picks the path: when Configuration.isJCF() is true the work goes through JCFAdapter, otherwise
 * through the Spring beans "route", "comManager" and "oprUtil". The two paths read different
 * routing fields and publish different page attributes. The local path sets "rtnCode", while the
 * JCF path sets "retCode" and "retMsg".
 */
package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.route.IRoute;
import com.ralreno.crmpd.core.service.IComManager;
import com.ralreno.crmpd.core.util.IOpr;
import com.ralreno.jcf.service.JCFAdapter;
import com.ralreno.jcf.service.TaglibRtnDTO;

import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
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

	private static final long serialVersionUID = -156568436978351879L;

	private static Logger logger = Logger.getLogger(MultiTag.class);

	/**
	 * routerKey and routerValue are read only by the JCF path, where they are passed with the
	 * session to JCFAdapter.getDB.
	 */
	private String routerKey;

	private String routerValue;

	public void setRouterKey(String routerKey) {
		this.routerKey = routerKey;
	}

	public void setRouterValue(String routerValue) {
		this.routerValue = routerValue;
	}

	/**
	 * <code>id</code>的变量
	 */
	private String id;

	/**
	 * 参数值
	 */
	private List param = null;

	/**
	 * 操作类型
	 */
	private String optype;

	/**
	 * routeKey and routeValue are read only by the local path. A routed database is chosen only
	 * when both are non-null.
	 */
	private String routeKey = null;

	private String routeValue = null;

	public String getId() {
		return (this.id);
	}

	/**
	 * 设置<code>id</code>的变量
	 * 
	 * @param id
	 *            <code>id</code>的变量
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获取<code>Param</code>的变量
	 * 
	 * @return 返回<code>param</code>的变量
	 */
	public List getParam() {
		return (this.param);
	}

	/**
	 * 设置<code>param</code>变量
	 * 
	 * @param param
	 *            <code>param</code>参数
	 */
	public void setParam(List param) {
		this.param = param;

	}

	/**
	 * 获得操作类型
	 * 
	 * @return 操作类型的类型返回
	 */
	public String getOptype() {
		return optype;
	}

	/**
	 * 设置操作类型
	 * 
	 * @param optype
	 *            设置操作类型
	 */
	public void setOptype(String optype) {
		this.optype = optype;
	}

	public String getRouteKey() {

		return routeKey;
	}

	public void setRouteKey(String routeKey) {
		this.routeKey = routeKey;
	}

	public String getRouteValue() {
		return routeValue;
	}

	public void setRouteValue(String routeValue) {
		this.routeValue = routeValue;
	}

	/**
	 * 按分号分隔的<code>id</code>和操作类型通过comManager批量执行
	 */
	public int doStartTag() throws JspException {
		if (Configuration.isJCF())
			return doStartTagJcf();

		String dbName = null;
		IRoute route = (IRoute) SpringContextFactory.getBean("route");
		// If only one value is set, for example routeKey="org" and routeValue=null, the default
		// database name is used.
		if (routeKey != null && routeValue != null) {
			dbName = route.getDBName(routeKey, routeValue);
		} else {
			dbName = route.getDefaultDBName();
		}
		IComManager comManager = (IComManager) SpringContextFactory
				.getBean("comManager");

		// Splitting "updateVersionSource;insertVersionSource" gives two ids, and "update;insert"
		// gives two types. Both arrays go to comManager unchanged, and a null id or optype throws
		// here.
		String[] ids = id.split(";");
		String[] types = optype.split(";");
		Object loginOpr = null; //登陆的操作员
		// Any failure while building the operator is only printed, so loginOpr stays null and the
		// updates still run.
		try {
			IOpr opr = (IOpr) SpringContextFactory.getBean("oprUtil");
			loginOpr = opr.initLogVo((HttpServletRequest) pageContext
					.getRequest(), ids, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		comManager.updates(dbName, ids, types, param, loginOpr);

		// "0" is set once updates returns. An exception thrown by updates propagates and skips
		// this line.
		pageContext.setAttribute("rtnCode", "0");

		return (EVAL_BODY_INCLUDE);
	}

	/**
	 * JCFURL配置时，通过JCFAdapter远程执行
	 */
	private int doStartTagJcf() throws JspException {
		try
		{
			HttpSession session = pageContext.getSession();
			
			logger.debug(new StringBuilder(String.valueOf(id)).append(" multi ")
			.append(" routerKey = ")
			.append(routerKey)
			.append("; routerValue=")
			.append(routerValue).toString());
			
			// The session, together with the router pair, determines the database name here.
			String dbName = JCFAdapter.getDB(session,routerKey,routerValue);
			
			logger.debug(new StringBuilder("dbName :").append(dbName).toString());			
			String[] ids = id.split(";");			
			String[] types = optype.split(";");
			// The remote result must be a TaglibRtnDTO, and its code and message are copied into
			// page scope.
			TaglibRtnDTO retDto = (TaglibRtnDTO)JCFAdapter.multi(dbName, ids,types, param);
			
			pageContext.setAttribute("retCode", retDto.getRtnCode());
			pageContext.setAttribute("retMsg", retDto.getRtnMsg());
		}
		catch(RemoteException e)
		{
			// On a RemoteException retCode is 9999 and retMsg the exception's message, and the body
			// is still evaluated.
			logger.error("MultiTag  error",e);
			e.printStackTrace();
			pageContext.setAttribute("retCode", "9999");
			pageContext.setAttribute("retMsg", e.getMessage());
		}
		
		return (Tag.EVAL_BODY_INCLUDE);
	}

	/**
	 * 结束Tag
	 */
	public int doEndTag() throws JspException {

		// Returning EVAL_PAGE lets the rest of the page render, whatever the outcome of the
		// statements.
		return EVAL_PAGE;
	}

	/**
	 * release所有的参数属性值
	 */
	public void release() {
		super.release();
		// All seven attribute fields are cleared, including both routing pairs, so no values
		// remain held after release.
		id = null;
		optype = null;
		param = null;
		routeKey = null;
		routeValue = null;
		routerKey = null;
		routerValue = null;
	}
}

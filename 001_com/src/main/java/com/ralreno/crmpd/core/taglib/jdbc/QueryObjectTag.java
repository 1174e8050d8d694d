/*
 * Fetches a single object by statement id, or builds an empty bean of a named class, and stores it
 * as a page attribute for the tag body. doStartTag sends calls that carry an id to the remote path
 * when Configuration.isJCF() is true. Otherwise a null id makes autoCreateBean instantiate type,
 * and a set id routes to a database and calls comManager.queryForObject. When the lookup yields
 * null and createBean is "1", autoCreateBean supplies a fresh instance of type as a placeholder.
 * doEndTag removes the attribute for nested scope, and release nulls the routing and query fields.
 */
package com.ralreno.crmpd.core.taglib.jdbc;

import com.opensymphony.xwork.ObjectFactory;
import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.exception.BusiException;
import com.ralreno.crmpd.core.route.IRoute;
import com.ralreno.crmpd.core.service.IComManager;
import com.ralreno.crmpd.core.util.IOpr;
import com.ralreno.jcf.service.JCFAdapter;
import com.ralreno.jcf.service.TaglibRtnDTO;

import java.rmi.RemoteException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryObjectTag extends TagSupport {
	private static final long serialVersionUID = -3503928671923580775L;

	/**
	 * 路由字段
	 */
	private String routerKey;

	/**
	 * 路由值
	 */
	private String routerValue;

	public void setRouterKey(String routerKey) {
		this.routerKey = routerKey;
	}

	public void setRouterValue(String routerValue) {
		this.routerValue = routerValue;
	}

	private static final Log logger = LogFactory.getLog(QueryObjectTag.class);

	protected String name = null;
	private String id;
	private Object param = null;
	private String type;
	private String scope;
	private String createBean;
	private String routeKey;
	private String routeValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getCreateBean() {
		return createBean;
	}

	public void setCreateBean(String createBean) {
		this.createBean = createBean;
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

	 
	public int doStartTag() throws JspException {
		// 无id时按type创建对象，本地与远程方式相同
		if (Configuration.isJCF() && this.id != null)
			return doStartTagJcf();
		
		if (this.name == null)
			this.name = "bean";
		
		Object result = null;

		if (this.id == null) {
			// With neither an id to query nor a type to build, there is nothing to produce, so the
			// tag fails at once.
			if (this.type == null)
				throw new JspException("if id is null  type must be not null!");
			result = autoCreateBean(this.type);
		} else {
			String dbName = null;

			IRoute route = (IRoute) SpringContextFactory.getBean("route");
			// Both routeKey and routeValue must be non-null for a routed database; otherwise the
			// default database is used.
			if (this.routeKey != null && this.routeValue != null) {
				dbName = route.getDBName(this.routeKey, this.routeValue);
			} else {
				dbName = route.getDefaultDBName();
			}

			IComManager comManager = (IComManager) SpringContextFactory.getBean("comManager");
			Object loginOpr = null ;
			String[] ids= new String[1];
			ids[0] = id ;
			try {
				IOpr opr = (IOpr) SpringContextFactory.getBean("oprUtil");
				// The single id is passed as a one-element array; if building the log object
				// fails, the error is printed and loginOpr stays null.
				loginOpr = opr.initLogVo((HttpServletRequest) pageContext
						.getRequest(), ids, this.param) ;
								 
			} catch(Exception e) {
				e.printStackTrace() ;
			}
			result = comManager.queryForObject(dbName, this.id, this.param,
					loginOpr);

		}

		// rtnCode becomes "-1" whenever the result is null, even if a placeholder is then built.
		// For example, if id is set, no row matches and createBean is "1", the body gets an empty
		// bean with rtnCode "-1".
		String rtnCode = "0";
		if (result == null) {
			rtnCode = "-1";
			// Without createBean "1", a null result sets nothing under name, so the body finds no
			// bean there.
			if ("1".equals(this.createBean)) {
				result = autoCreateBean(this.type);
				logger.warn(new StringBuffer("id=").append(this.id).append(
						",type=").append(this.type).append(",没有查询到任何数据!")
						.toString());
				pageContext.setAttribute(this.name, result);
			}
		}else{
			// A found object, or a bean built because id was null, is stored with rtnCode "0".
			pageContext.setAttribute(this.name, result);
		}
		pageContext.setAttribute("rtnCode", rtnCode);

		return EVAL_BODY_INCLUDE;
	}

	/**
	 * JCFURL配置时，通过JCFAdapter远程执行
	 */
	private int doStartTagJcf() throws JspException {
		try {
			if (name == null)
				name = "bean";

			HttpSession httpsession = pageContext.getSession();

			logger.debug(id + " queryObject  routerKey = " + routerKey + "; routerValue=" + routerValue);

			String dbName = JCFAdapter.getDB(httpsession, routerKey, routerValue);

			logger.debug("dbName :" + dbName);

			TaglibRtnDTO retDto = (TaglibRtnDTO) JCFAdapter.queryForObject(dbName, id, param);
			Object result = retDto.getRtn();
			System.out.println(retDto.getRtnCode());
			// Unlike the local path, this path stores the attribute even when the result stays
			// null, and it takes its status from the DTO as retCode/retMsg instead of rtnCode.
			if (result == null && "1".equals(createBean)) {
				result = autoCreateBean(type);
				logger.warn("id=" + id + ",type=" + type + ",没有查询到任何数据!");
			}
			pageContext.setAttribute(name, result);
			pageContext.setAttribute("retCode", retDto.getRtnCode());
			pageContext.setAttribute("retMsg", retDto.getRtnMsg());
		} catch (RemoteException e) {
			e.printStackTrace();
			// On a RemoteException no result attribute is set, and the body sees retCode "9999"
			// with the message.
			pageContext.setAttribute("retCode", "9999");
			pageContext.setAttribute("retMsg", e.getMessage());
		}

		return EVAL_BODY_INCLUDE;
	}
	 
	public int doEndTag() throws JspException {
		// A null scope counts as "nest", so the object is removed when the tag closes; any other
		// scope value keeps it on the page.
		if (this.scope == null || this.scope.equals("nest")) {
			pageContext.removeAttribute(this.name);
		}
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		this.id = null;
		this.type = null;
		this.param = null;
		this.name = null;
		this.scope = null;
		this.routeKey = null;
		this.routeValue = null;
		routerKey = null;
		routerValue = null;
	}

	/**
	 * Builds an instance of className through XWork's ObjectFactory. Class-loading, instantiation,
	 * access and servlet failures become JspExceptions that name the cause. Any other exception
	 * becomes a BusiException saying no result object could be produced.
	 */
	private Object autoCreateBean(String className) throws JspException {

		Object result = null;

		try {
			result = ObjectFactory.getObjectFactory().buildBean(className, null);
		} catch (ClassNotFoundException e) {
			throw new JspException("ClassNotFoundException", e);
		} catch (InstantiationException e) {
			throw new JspException("InstantiationException", e);
		} catch (IllegalAccessException e) {
			throw new JspException("IllegalAccessException", e);
		} catch (ServletException e) {
			throw new JspException("ServletException", e);
		} catch (Exception e) {
			throw new BusiException("不能产生一个结果对象,没有查询到数据!");
		}
		return result;
	}
}

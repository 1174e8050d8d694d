package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.jcf.service.JCFAdapter;
import com.ralreno.jcf.service.TaglibRtnDTO;

import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * 标记类, 查询并将结果LIST放入pageContext中以供页面显示. 该标记通过Service访问远程DAO.
 *
 */
public class QueryListTag extends TagSupport {

    private static Logger logger = Logger.getLogger(QueryListTag.class);

    /**
     * 存放结果列表的名字
     */
    protected String name = null;
    /**
     * 对应sql标识
     */
    private String id;
    /**
     * 查询参数对象
     */
    private Object param = null;

    /**
     * 作用范围,nest时在标签结束时移除
     */
    private String scope;

    /**
     * 路由字段
     */
    private String routerKey;

    /**
     * 路由值
     */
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

        try {
            if (name == null)
                name = "bean";

            HttpSession httpsession = pageContext.getSession();

            logger.debug(id + " queryList  routerKey = " + routerKey + "; routerValue=" + routerValue);

            // The database is chosen from the session plus the routing key and value.
            String dbName = JCFAdapter.getDB(httpsession, routerKey, routerValue);

            logger.debug("dbName :" + dbName);

            TaglibRtnDTO retDto = (TaglibRtnDTO) JCFAdapter.queryForList(dbName, id, param);

            // The service result must be a List here, or the cast throws ClassCastException.
            List result = (List) retDto.getRtn();
            pageContext.setAttribute(name, result);
            pageContext.setAttribute("retCode", retDto.getRtnCode());
            pageContext.setAttribute("retMsg", retDto.getRtnMsg());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        //nest范围的属性在endTag中移除
        if (scope == null || scope.equals("nest")) {
            this.pageContext.removeAttribute(name);
        }
        return EVAL_PAGE;
    }

    /**
     * 服务器端自动清空值
     */
    @Override
    public void release() {
        super.release();
        id = null;
        name = null;
        param = null;
        scope = null;
        routerKey = null;
        routerValue = null;
    }
}

package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.crmpd.core.exception.BusiException;
import com.ralreno.crmpd.core.siwork.ObjectFactory;
import com.ralreno.jcf.service.JCFAdapter;
import com.ralreno.jcf.service.TaglibRtnDTO;

import java.rmi.RemoteException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * 标记类, 查询并将结果对象放入pageContext中以供页面显示. 该标记通过Service访问远程DAO.
 *
 */
public class QueryObjectTag extends TagSupport {

    /**
     * Log output goes to the InsertTag category.
     */
    static Logger logger = Logger.getLogger(InsertTag.class);

    /**
     * 存放结果对象的名字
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
     * 取得的结果的类型
     */
    private String type;

    /**
     * 作用范围,nest时在标签结束时移除
     */
    private String scope;

    /**
     * Only the value "1" turns on creating an empty result object when the query returns nothing.
     */
    private String createBean;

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

    /**
     * Parameter object.
     *
     * @param param Parameter object.
     */
    public void setParam(Object param) {
        this.param = param;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setCreateBean(String createBean) {
        this.createBean = createBean;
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

            logger.debug(id + " queryObject  routerKey = " + routerKey + "; routerValue=" + routerValue);

            String dbName = JCFAdapter.getDB(httpsession, routerKey, routerValue);

            logger.debug("dbName :" + dbName);

            TaglibRtnDTO retDto = (TaglibRtnDTO) JCFAdapter.queryForObject(dbName, id, param);
            Object result = retDto.getRtn();
            // Writes the return code to standard output on every call.
            System.out.println(retDto.getRtnCode());
            // type must be a class name that buildBean can instantiate. The object is created only
            // when the result is null.
            if (result == null && "1".equals(createBean)) {
                result = autoCreateBean(type);
                logger.warn("id=" + id + ",type=" + type + ",没有查询到任何数据!");
            }
            pageContext.setAttribute(name, result);
            pageContext.setAttribute("retCode", retDto.getRtnCode());
            pageContext.setAttribute("retMsg", retDto.getRtnMsg());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return EVAL_BODY_INCLUDE;
    }

    /**
     * tag结束时调用,清除属性
     */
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
        type = null;
        param = null;
        name = null;
        scope = null;
        routerKey = null;
        routerValue = null;
    }

    /**
     * Known reflection and servlet failures become JspException, labelled with the exception name.
     * Any other exception becomes BusiException without the cause.
     */
    private Object autoCreateBean(String type) throws JspException {
        Object result = null;
        try {
            result = ObjectFactory.getObjectFactory().buildBean(type, null);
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

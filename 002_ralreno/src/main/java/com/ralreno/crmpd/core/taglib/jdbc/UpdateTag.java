package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.jcf.service.JCFAdapter;
import com.ralreno.jcf.service.TaglibRtnDTO;

import java.rmi.RemoteException;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * 标记类, 更新相关表数据. 该标记通过Service访问远程DAO.
 *
 */
public class UpdateTag extends TagSupport {

    static Logger logger = Logger.getLogger(UpdateTag.class);

    /**
     * 存放更新结果的名字
     */
    protected String name = null;

    /**
     * 对应sql标识
     */
    private String id;

    /**
     * 存放要处理数据的对象
     */
    private Object param = null;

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

    public void setRouterKey(String routerKey) {
        this.routerKey = routerKey;
    }

    public void setRouterValue(String routerValue) {
        this.routerValue = routerValue;
    }

    public int doStartTag() throws JspException {
        try {
            // There is no default name here, so the name attribute must be set for setAttribute to
            // succeed.
            HttpSession httpsession = pageContext.getSession();

            logger.debug(id + " update  routerKey = " + routerKey + "; routerValue=" + routerValue);

            String dbName = JCFAdapter.getDB(httpsession, routerKey, routerValue);

            logger.debug("dbName :" + dbName);

            TaglibRtnDTO retDto = (TaglibRtnDTO) JCFAdapter.update(dbName, id, param);
            // The update result is stored as its string form. A null result throws
            // NullPointerException, which the catch does not handle.
            pageContext.setAttribute(name, retDto.getRtn().toString());
            pageContext.setAttribute("retCode", retDto.getRtnCode());
            pageContext.setAttribute("retMsg", retDto.getRtnMsg());
        } catch (RemoteException e) {
            logger.error("UpdateTag  error", e);
            e.printStackTrace();
        }

        return EVAL_BODY_INCLUDE;
    }

    /**
     * tag结束时调用
     */
    public int doEndTag() throws JspException {

        // Nothing is removed, so the result stays in the page scope until the page ends.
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
        routerKey = null;
        routerValue = null;
    }
}

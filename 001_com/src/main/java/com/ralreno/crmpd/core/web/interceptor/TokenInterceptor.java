/*
 * Checks the request's form token before an action runs. When the check fails, it returns the
 * invalid.token result instead of invoking the action. Subclasses can change either outcome by
 * overriding the two handle methods.
 */
package com.ralreno.crmpd.core.web.interceptor;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.MethodFilterInterceptor;
import com.ralreno.crmpd.core.web.util.TokenHelper;

import java.util.Map;

/**
 * Token拦截器：按TokenHelper("siwork.token")校验表单token，防止重复提交
 */
public class TokenInterceptor extends MethodFilterInterceptor {

    public static final String INVALID_TOKEN_CODE = "invalid.token";

    protected String doIntercept(ActionInvocation invocation) throws Exception {
        Map session = ActionContext.getContext().getSession();
        //同一会话的请求依次校验
        synchronized (session) {
            if (!TokenHelper.validToken(ServletActionContext.getRequest())) {
                return handleInvalidToken(invocation);
            }
            return handleValidToken(invocation);
        }
    }

    /**
     * token无效时的处理，返回"invalid.token"
     */
    protected String handleInvalidToken(ActionInvocation invocation) throws Exception {
        return INVALID_TOKEN_CODE;
    }

    /**
     * token有效时继续执行
     */
    protected String handleValidToken(ActionInvocation invocation) throws Exception {
        return invocation.invoke();
    }
}

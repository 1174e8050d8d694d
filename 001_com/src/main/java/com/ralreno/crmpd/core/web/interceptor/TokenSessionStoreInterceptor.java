package com.ralreno.crmpd.core.web.interceptor;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.webwork.util.InvocationSessionStore;
import com.opensymphony.xwork.ActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.Result;
import com.opensymphony.xwork.util.OgnlValueStack;
import com.ralreno.crmpd.core.web.util.TokenHelper;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 服务Token拦截器,通过保存用户第一次请求到session中
 */
public class TokenSessionStoreInterceptor extends TokenInterceptor {

    /**
     * Fixed serialization id, so the serialized form of this interceptor stays stable across
     * builds.
     */
    private static final long serialVersionUID = 7076608008805392601L;

    /**
     * Handles an invalid token. The default implementation scans the session for
     * and re-executes the first occurrence of its <code>currentInvocation</code>
     *
     * @param invocation the invocation that has the invalid token
     * @return the resultcode from the original invocation
     */
    protected String handleInvalidToken(ActionInvocation invocation) throws Exception {
        //获取上下文
        ActionContext ac = invocation.getInvocationContext();
        // The current request and response are read here so they can be swapped into the saved
        // invocation below, which still holds those of the first request.
        HttpServletRequest request = (HttpServletRequest) ac.get(ServletActionContext.HTTP_REQUEST);
        HttpServletResponse response = (HttpServletResponse) ac.get(ServletActionContext.HTTP_RESPONSE);

        //获取参数的token
        String tokenName = TokenHelper.getTokenName(ServletActionContext.getRequest());
        String token = TokenHelper.getToken(ServletActionContext.getRequest(), tokenName);

        //移除掉参数中token相关的信息
        Map params = ac.getParameters();
        // Token entries are removed from the parameters on every path, so the action never sees
        // them as ordinary parameters.
        params.remove(tokenName);
        params.remove(TokenHelper.TOKEN_NAME_FIELD);

        // Without both a token name and a value there is no key to look up a saved invocation, so
        // the request ends as "invalid.token".
        if (tokenName != null && token != null) {
            //取出session中的 第一次请求
            ActionInvocation savedInvocation = null;
            savedInvocation = InvocationSessionStore.loadInvocation(tokenName, token);
            //如果存在，再处理
            if (savedInvocation != null) {
                //恢复第一次请求的上下文
                OgnlValueStack stack = savedInvocation.getStack();
                Map context = stack.getContext();
                request.setAttribute(ServletActionContext.WEBWORK_VALUESTACK_KEY, stack);
                ActionContext savedContext = savedInvocation.getInvocationContext();
                // Rebinding request and response makes the replayed result write to the repeated
                // request's response.
                savedContext.getContextMap().put(ServletActionContext.HTTP_REQUEST, request);
                savedContext.getContextMap().put(ServletActionContext.HTTP_RESPONSE, response);

                Result result = savedInvocation.getResult();
                if (result != null && savedInvocation.getProxy().getExecuteResult()) {
                    //按值栈上下文同步执行结果
                    synchronized (context) {
                        result.execute(savedInvocation);
                    }
                }
                // Stops the current invocation from running its own result, since the saved result
                // has already been rendered here.
                invocation.getProxy().setExecuteResult(false);
                // A repeated submission reports the same result code as the first one.
                return savedInvocation.getResultCode();
            }

        }
        return INVALID_TOKEN_CODE;
    }

    /**
     * Subclasses can override this to execute when the invocation has a valid token. The default implementation
     * stores <code>invocation</code> in the session
     *
     * @param invocation the valid invocation
     * @return the result of the invocation
     */
    protected String handleValidToken(ActionInvocation invocation) throws Exception {
        //获取请求参数中的token
        String key = TokenHelper.getTokenName(ServletActionContext.getRequest());
        // The invocation is stored before invoke(), so it is already in the session while the
        // first request is still executing.
        String token = TokenHelper.getToken(ServletActionContext.getRequest(), key);
        //存放session中
        InvocationSessionStore.storeInvocation(key, token, invocation);
        //执行
        return invocation.invoke();
    }
}

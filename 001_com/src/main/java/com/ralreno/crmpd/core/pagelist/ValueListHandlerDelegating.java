/*
 * Resolves the real handler by bean name on every call and forwards the arguments to it unchanged.
 */
package com.ralreno.crmpd.core.pagelist;

import com.ralreno.crmpd.core.context.SpringContextFactory;

/**
 * 分离部署时使用：按handlerName从SpringContextFactory取得handler（UI端为远程代理）并委托给它。
 */
public class ValueListHandlerDelegating implements ValueListHandler {

    private String handlerName;

    public ValueList getValueList(String name, ValueListInfo info) {
        // Works only after SpringContextFactory has been given the Spring context.
        ValueListHandler handler = (ValueListHandler) SpringContextFactory.getBean(handlerName);
        return handler.getValueList(name, info);
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }
}

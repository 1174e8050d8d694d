/*
 * Implements IBusiService for a string-calling channel that is not available here. Each call logs
 * an error with the service name and the template's mode and returns a fixed XML failure reply.
 * The shorter overloads pass null for the routing key, routing value and reserve bean and delegate
 * to the five-argument form. Callers get a reply string and no exception.
 */
package com.ralreno.crmpd.core.service.impl;

import com.ralreno.crmpd.core.bean.ReserveBean;
import com.ralreno.crmpd.core.bean.ServiceBean;
import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.service.IBusiService;

import org.apache.log4j.Logger;

/**
 * Tuxedo/WTC字符串方式调用服务。本工程没有WTC通道，应答与ESBOMService失败时的ROOT报文同形。
 */
public class WtcStringService implements IBusiService {
    static Logger logger = Logger.getLogger(WtcStringService.class);

    private ServiceBean servicebean;

    /**
     * servicebean must not be null, because every callService reads its mode.
     */
    public WtcStringService(ServiceBean servicebean) {
        this.servicebean = servicebean;
    }

    public String callService(String serviceName, String inStr) throws BusiAppException {
        return callService(serviceName, inStr, null, null);
    }

    public String callService(String serviceName, String inStr, String routerKey, String routerValue)
            throws BusiAppException {
        return callService(serviceName, inStr, routerKey, routerValue, null);
    }

    public String callService(String serviceName, String inStr, String routerKey, String routerValue,
            ReserveBean reserveBean) throws BusiAppException {
        logger.error("WTC通道不可用, 服务:" + serviceName + ", 调用方式:" + servicebean.getMode());
        // RETURN_CODE is always B00001. The routing key and value are joined into DETAIL_MSG,
        // where a null prints as "null".
        return "<?xml version='1.0' encoding='GBK' standalone='no' ?>" + "<ROOT>"
               + "<RETURN_CODE type='long'>B00001</RETURN_CODE>"
               + "<RETURN_MSG type='string'>您本次处理的任务失败。</RETURN_MSG>"
               + "<USER_MSG type='string'></USER_MSG>"
               + "<DETAIL_MSG type='string'>[routerKey:" + routerKey + ";routerValue"
               + routerValue + ";]WTC通道不可用</DETAIL_MSG>"
               + "<PROMPT_MSG type='string'></PROMPT_MSG>" + "</ROOT>";
    }
}

/*
 * Contract for calling a named service with a string request and getting back a string reply; the
 * overloads add a routing key and value, and then extra request data.
 */
package com.ralreno.crmpd.core.service;

import com.ralreno.crmpd.core.bean.ReserveBean;
import com.ralreno.crmpd.core.exception.BusiAppException;

public interface IBusiService {

    /**
     * 调用服务，用于内部调用.
     * 
     * @param serviceName
     * @param inStr
     * @return
     */
    public String callService(String serviceName, String inStr) throws BusiAppException;

    /**
     * 调用服务，用于内部调用. 做业务隔离
     * 
     * @param serviceName
     * @param inStr
     * @return
     */
    public String callService(String serviceName, String inStr, String routerKey,
                              String routerValue) throws BusiAppException;

    /**
     * ESBOMService accepts the ReserveBean here but does not use it.
     */
    public String callService(String serviceName, String inStr, String routerKey,
                              String routerValue, ReserveBean reserveBean) throws BusiAppException;

}

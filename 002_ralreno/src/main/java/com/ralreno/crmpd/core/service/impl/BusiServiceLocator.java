/*
 * Picks the IBusiService implementation for a service name. Defaults are read from Configuration
 * once, when the class loads. When SERVICE_MODE_ENABLED is true, ServiceTemplate can give a
 * service its own mode; otherwise the configured default mode chooses between ESB, REST and the
 * WtcStringService fallback. A new service object is built on every call.
 */
package com.ralreno.crmpd.core.service.impl;

import com.ralreno.crmpd.core.bean.ReserveBean;
import com.ralreno.crmpd.core.bean.ServiceBean;
import com.ralreno.crmpd.core.cache.ServiceTemplate;
import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.service.IBusiService;

import org.apache.log4j.Logger;

public class BusiServiceLocator {
    static Logger logger = Logger.getLogger(BusiServiceLocator.class);

    private static BusiServiceLocator instance = new BusiServiceLocator();

    private static final String DEFAULT_SERVICE_TEMPLATE = Configuration.getValue("DEFAULT_SERVICE_TEMPLATE");

    private static final String DEFAULT_SYSTEM_TYPE = Configuration.getValue("DEFAULT_SYSTEM_TYPE");

    private static final String DEFAULT_SERVICE_MODE = Configuration.getValue("DEFAULT_SERVICE_MODE");

    private static final String SERVICE_MODE_ENABLED = Configuration.getValue("SERVICE_MODE_ENABLED");

    private BusiServiceLocator() {
    }

    public static BusiServiceLocator getInstance() {
        return instance;
    }

    /**
     * Only ESB and REST use the ReserveBean. Any other mode, including an unset one, fills the
     * bean with the default system type, template and mode, marks it Y for IfNotRouter, and hands
     * it to WtcStringService.
     */
    public IBusiService getDefaultService(ServiceBean servicebean, ReserveBean reserveBean) {
        if ("ESB".equals(DEFAULT_SERVICE_MODE)) {
            return new ESBOMService(reserveBean);
        } else if ("REST".equals(DEFAULT_SERVICE_MODE)) {
            return new RestfulService(reserveBean);
        } else {
            servicebean.setIfNotRouter("Y");
            servicebean.setSystemType(DEFAULT_SYSTEM_TYPE);
            servicebean.setTemplate(DEFAULT_SERVICE_TEMPLATE);
            servicebean.setMode(DEFAULT_SERVICE_MODE);
            return new WtcStringService(servicebean);
        }
    }

    /**
     * Passes a null ReserveBean, so an ESB service built this way reads the endpoint key ESBURL_
     * with no province.
     */
    public IBusiService getService(String serviceName) throws BusiAppException {
        return this.getService(serviceName, null);
    }

    public IBusiService getService(String serviceName, ReserveBean reserveBean) throws BusiAppException {
        // Boolean.valueOf is true only for the text true in any letter case; an unset or other
        // value turns per-service lookup off.
        boolean ENABLED = Boolean.valueOf(SERVICE_MODE_ENABLED);
        if (ENABLED) {
            ServiceBean servicebean = ServiceTemplate.getInstance().getServiceBean(serviceName);
            if (servicebean != null) {
                if (servicebean.getMode().equals("ESB"))
                    return new ESBOMService(reserveBean);
                else if (servicebean.getMode().equals("REST"))
                    return new RestfulService(reserveBean);
                else
                    return new WtcStringService(servicebean);
            } else {
                // A name unknown to ServiceTemplate falls back to the defaults, as if lookup were
                // off.
                servicebean = new ServiceBean();
                servicebean.setServiceName(serviceName);
                return this.getDefaultService(servicebean, reserveBean);
            }
        } else {
            ServiceBean servicebean = new ServiceBean();
            servicebean.setServiceName(serviceName);
            return this.getDefaultService(servicebean, reserveBean);
        }
    }
}

/*
 * Caches service definitions in a static map keyed by service name and loads them when the
 * singleton is created. synServiceMap sends an XML request carrying the configured system type to
 * a dynamic service through ServiceUtil. It reads the rows under OUT_DATA.ROW with MapBean and
 * stores one ServiceBean for each row that is a map. getServiceBean reads from that map and
 * reloads it first if the map is empty.
 */
package com.ralreno.crmpd.core.cache;

import com.ralreno.crmpd.core.bean.MapBean;
import com.ralreno.crmpd.core.bean.ServiceBean;
import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.service.impl.ServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceTemplate {
    static Logger logger = Logger.getLogger(ServiceTemplate.class);
    private static final String DEFAULT_SYSTEM_TYPE = Configuration.getValue("DEFAULT_SYSTEM_TYPE"); //参与路由的系统类别
    private static Map serviceMap = new HashMap(199);
    /**
     * Must stay declared after DEFAULT_SYSTEM_TYPE and serviceMap, because static fields are
     * initialised in order and the constructor's synServiceMap call needs both set.
     */
    private static ServiceTemplate instance = new ServiceTemplate();

    private ServiceTemplate() {
        logger.info("ServiceTemplate construction");
        synServiceMap();
    }

    public static ServiceTemplate getInstance() {
        return instance;
    }

    public void synServiceMap() {
        try {
            //获得动态调用服务dynsvc 的服务列表表
            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version=\"1.0\" encoding=\"GBK\" standalone=\"no\" ?>");
            sb.append("<ROOT>");
            sb.append("<SVC_NAME type=\"string\">d00003</SVC_NAME>");
            sb.append("<SYSTEM_TYPE type=\"string\">");
            sb.append(DEFAULT_SYSTEM_TYPE);
            sb.append("</SYSTEM_TYPE>");
            sb.append("</ROOT>");
            // The reply comes back as a nested map; a BusiAppException skips the rest and leaves
            // the cache as it was.
            Map map = ServiceUtil.callDefaultService("sDynSvc",sb.toString());//调用动态服务
            MapBean mapbean = new MapBean(map);
            // getList wraps a single row in a list, and a missing OUT_DATA.ROW yields ["N/A"],
            // whose string element the isMap check below skips.
            ArrayList list = ( ArrayList ) mapbean.getList("OUT_DATA.ROW");
            int len = list.size();
            for (int i = 0; i < len; i++) {
            	Map m = MapBean.isMap(list.get(i));
            	if(m==null){
            		continue;
            	}
                ServiceBean servicebean = new ServiceBean();
                servicebean.setIfNotRouter(( String ) m.get("IFNOTROUTER"));
                servicebean.setServiceName(( String ) m.get("SERVICE_NAME"));
                // Every row gets the configured system type, not a value from the reply.
                servicebean.setSystemType(DEFAULT_SYSTEM_TYPE);
                servicebean.setTemplate(( String ) m.get("SERV_TEMPLATE"));
                servicebean.setMode(( String ) m.get("USE_MODE"));
                // The map is not cleared first, so a reload overwrites entries with the same name
                // and keeps the others.
                put(m.get("SERVICE_NAME"),servicebean);
            }

            logger.info("serviceMap.size()=" + serviceMap.size());
        } catch (BusiAppException e) {
            e.printStackTrace();
        }
    }

    private synchronized void put(Object key, Object value) {
        serviceMap.put(key, value);
    }

    public Map getServiceMap() {
        return serviceMap;
    }

    public ServiceBean getServiceBean(String serviceName) throws BusiAppException {
        // An empty map triggers a reload, so a failed load is retried on each lookup; a name that
        // is not cached returns null.
        if (serviceMap.isEmpty()) {
            logger.info("serviceMap.isEmpty()");
            ServiceTemplate.getInstance().synServiceMap();
        }
        return (ServiceBean) serviceMap.get(serviceName);
    }

    public static void main(String[] args) throws BusiAppException {
    	ServiceBean servicebean = ServiceTemplate.getInstance().getServiceBean("KFOPServiceService");
    	System.out.println(servicebean.getServiceName());
    	System.out.println(servicebean.getSystemType());
    	System.out.println(servicebean.getMode());
    	// This second lookup is served from the already filled map.
    	ServiceBean servicebean1 = ServiceTemplate.getInstance().getServiceBean("KFOPServiceService");
    	System.out.println(servicebean1.getServiceName());
    	System.out.println(servicebean1.getSystemType());
    	System.out.println(servicebean1.getMode());
	}
}

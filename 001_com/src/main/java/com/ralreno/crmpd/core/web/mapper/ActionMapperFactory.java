/*
 * Returns one ActionMapper per class name configured under web.mapper.class. The mapper is built
 * through the XWork ObjectFactory on first use and cached in a static map after that. Lookup and
 * build both run under a lock on that map, so concurrent first calls create a single instance per
 * name. A build failure is logged as fatal and rethrown as AppException.
 */
package com.ralreno.crmpd.core.web.mapper;

import com.opensymphony.webwork.config.Configuration;
import com.opensymphony.webwork.dispatcher.mapper.ActionMapper;
import com.opensymphony.xwork.ObjectFactory;
import com.ralreno.crmpd.core.exception.AppException;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory to retrieve the configured {@link ActionMapper}.
 */
public class ActionMapperFactory {

    protected static final Log LOG = LogFactory.getLog(ActionMapperFactory.class);


    /**
     * Stores a mapping from class name to the corresponding instance.
     */
    private static final HashMap classMap = new HashMap();

    /**
     * Convenience method for getting the configured {@link ActionMapper}.
     */

    public static ActionMapper getMapper() {
        // The class name is read from configuration on every call, so a changed setting selects or
        // builds another cached instance; earlier ones stay in the map.
        synchronized (classMap) {
            String clazz = (String) Configuration.get("web.mapper.class");
            try {
                ActionMapper mapper = (ActionMapper) classMap.get(clazz);
                if (mapper == null) {

                    mapper = (ActionMapper) ObjectFactory.getObjectFactory().buildBean(clazz, null);

                    classMap.put(clazz, mapper);
                }
                return mapper;
            } catch (Exception e) {
                String msg = new StringBuffer("Could not create ActionMapper: ").append("web.mapper.class")
                        .append("=").append(clazz).toString();
                LOG.fatal(msg, e);
                throw new AppException(msg, e);
            }
        }
    }
}

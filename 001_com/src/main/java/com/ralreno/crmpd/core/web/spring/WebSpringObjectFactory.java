/*
 * Connects WebWork's object factory to the Spring web application context stored in the servlet
 * context, so that Spring builds and autowires the beans. init needs Spring's context to be loaded
 * already; it then reads the autowire strategy and the class-cache flag from the
 * web.objectFactory.spring.* configuration keys. If no context is found, it logs a fatal message
 * and leaves everything unset.
 */
package com.ralreno.crmpd.core.web.spring;

import com.opensymphony.webwork.config.Configuration;
import com.opensymphony.webwork.util.ObjectFactoryInitializable;
import com.opensymphony.xwork.spring.SpringObjectFactory;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * springweb的工厂类
 */
public class WebSpringObjectFactory extends SpringObjectFactory implements ObjectFactoryInitializable {
    private static final Log log = LogFactory.getLog(WebSpringObjectFactory.class);

    public void init(ServletContext servletContext) {
        log.info("Initializing Web-Spring integration...");

        ApplicationContext appContext = WebApplicationContextUtils
                .getWebApplicationContext(servletContext);

        if (appContext == null) {
            String message =
                    "********** FATAL ERROR STARTING UP SPRING-WEBWORK INTEGRATION **********\n"
                            + "Looks like the Spring listener was not configured for your web app! \n"
                            + "Nothing will work until WebApplicationContextUtils returns a valid ApplicationContext.\n"
                            + "You might need to add the following to web.xml: \n"
                            + "    <listener>\n"
                            + "        <listener-class>org.springframework.web.context.ContextLoaderListener</listener-class>\n"
                            + "    </listener>";
            log.fatal(message);
            // Returning here skips setting the application context, the autowire strategy and the
            // class cache, so the factory stays without a Spring context.
            return;
        }

        setApplicationContext(appContext);

        String autoWire = Configuration.getString("web.objectFactory.spring.autoWire");
        // 1=name, 2=type, 3=constructor, 4=auto
        int type = 1;
        // A missing or unrecognised value keeps the default 1 (name); for example "constructor"
        // gives 3 and "auto" gives 4.
        if ("name".equals(autoWire)) {
            type = 1;
        } else if ("type".equals(autoWire)) {
            type = 2;
        } else if ("auto".equals(autoWire)) {
            type = 4;
        } else if ("constructor".equals(autoWire)) {
            type = 3;
        }
        setAutowireStrategy(type);

        // Only the exact string "true" turns the class cache on; null, "TRUE" or any other value
        // turns it off.
        boolean useClassCache = "true".equals(Configuration.getString("web.objectFactory.spring.useClassCache"));
        setUseClassCache(useClassCache);

        log.info("... initialized Web-Spring integration successfully");
    }
}

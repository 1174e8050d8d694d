/*
 * When the web application starts, configures log4j from the properties file named by the context
 * init parameter context_name, then logs one line to confirm it; nothing is done on shutdown.
 */
package com.ralreno.crmpd.core.log4j;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Log4jListener implements ServletContextListener {

    public void contextInitialized(ServletContextEvent contextEvent) {
        System.out.println("TestServletContextListener");

        ServletContext context = contextEvent.getServletContext();

        /** 读取web.xml中配置的有关log4j配置文件的初始化参数值 */
        String context_value = context.getInitParameter("context_name");
        PropertyConfigurator.configure(context_value);
        // The logger name is fixed text, not this class's name.
        Logger log = Logger.getLogger("TestServletContextListener");
        log.info("初始化");

    }

    public void contextDestroyed(ServletContextEvent contextEvent) {

    }
}

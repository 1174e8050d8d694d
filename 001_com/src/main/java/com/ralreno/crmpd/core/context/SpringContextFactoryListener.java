/*
 * Publishes the Spring root web application context to the static SpringContextFactory when the
 * web app starts, and clears it when the app stops.
 */
package com.ralreno.crmpd.core.context;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * <p>把spring根上下文交给SpringContextFactory，在web.xml中登记于ContextLoaderListener之后</p>
 */
public class SpringContextFactoryListener implements ServletContextListener {

  public void contextInitialized(ServletContextEvent event) {
    // getWebApplicationContext returns null if no root context has been registered yet, so the
    // factory would then hold null.
    SpringContextFactory.setSpringWebContext(
        WebApplicationContextUtils.getWebApplicationContext(event.getServletContext()));
  }

  public void contextDestroyed(ServletContextEvent event) {
    SpringContextFactory.setSpringWebContext(null);
  }
}

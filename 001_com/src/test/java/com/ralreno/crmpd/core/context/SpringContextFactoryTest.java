package com.ralreno.crmpd.core.context;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoaderListener;

public class SpringContextFactoryTest {

    /** web.xml order: ContextLoaderListener, then SpringContextFactoryListener; beans come back by id */
    @Test
    public void beanFromSpringXmlThroughFactory() throws Exception {
        File xml = File.createTempFile("ctx", ".xml");
        xml.deleteOnExit();
        Files.write(xml.toPath(), ("<beans xmlns=\"http://www.springframework.org/schema/beans\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.springframework.org/schema/beans"
            + " http://www.springframework.org/schema/beans/spring-beans.xsd\">"
            + "<bean id=\"greeting\" class=\"java.lang.String\"><constructor-arg value=\"hello\"/></bean></beans>")
            .getBytes("UTF-8"));
        MockServletContext sc = new MockServletContext();
        sc.addInitParameter("contextConfigLocation", xml.toURI().toString());
        ServletContextEvent event = new ServletContextEvent(sc);
        ContextLoaderListener loader = new ContextLoaderListener();
        loader.contextInitialized(event);
        try {
            new SpringContextFactoryListener().contextInitialized(event);
            assertEquals("hello", SpringContextFactory.getBean("greeting"));
        } finally {
            loader.contextDestroyed(event);
        }
    }
}

/*
 * Starts the web application from its webapp directory in an embedded Jetty server on a free port.
 * It checks that SpringContextFactory holds the same root context Spring registered on the servlet
 * context and can find testSvc. It then runs the TestWS client against the running server and
 * looks for its reply in captured standard output.
 */
package com.ralreno.test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralreno.crmpd.core.context.SpringContextFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;

/** The web application from its web.xml, as mvn jetty:run starts it; HelloWorld through CXFServlet. */
public class WebAppStartTest {

	@Test
	public void springRootContextReachesFactoryAndHelloWorldAnswers() throws Exception {
		// Port 0 lets the system choose a free port; the real port is read from the connector
		// below.
		Server server = new Server(0);
		WebAppContext web = new WebAppContext("001_com/src/main/webapp", "/");
		// Parent-first loading makes the webapp use the test classpath's classes, so
		// SpringContextFactory here is the same class the webapp sets.
		web.setParentLoaderPriority(true);
		// A startup failure throws from start() instead of leaving the webapp unavailable.
		web.setThrowUnavailableOnStartupException(true);
		server.setHandler(web);
		server.start();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			assertSame(WebApplicationContextUtils.getWebApplicationContext(web.getServletContext()),
					SpringContextFactory.getSpringWebContext());
			assertNotNull(SpringContextFactory.getBean("testSvc"));
			// TestWS takes the server address from this property, and finally clears it again.
			System.setProperty("WEBSERVICE_URL", "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort());
			System.setOut(new PrintStream(buf, true));
			TestWS.main(new String[0]);
		} finally {
			System.setOut(out);
			System.clearProperty("WEBSERVICE_URL");
			server.stop();
		}
		assertTrue(buf.toString(), buf.toString().contains("response: Hi xxx"));
	}
}

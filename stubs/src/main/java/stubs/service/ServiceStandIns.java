package stubs.service;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts the ESB stand-in (127.0.0.1:18901/esb/) and the REST stand-in (127.0.0.1:18902/rest/)
 * that service.properties points at; registered for mvn jetty:run in stubs/web-stubs.xml, started
 * by tests with start(). A port already bound is taken as served by another copy of these stand-ins.
 */
public class ServiceStandIns implements ServletContextListener {

    public static final int ESB_PORT = 18901;
    public static final int REST_PORT = 18902;

    private static HttpServer esb, rest;

    public static synchronized void start() throws IOException {
        ServiceDesk.restBase = "http://127.0.0.1:" + REST_PORT + "/rest/";
        if (esb == null) {
            esb = serve(ESB_PORT, "/esb/", new EsbStandIn());
        }
        if (rest == null) {
            rest = serve(REST_PORT, "/rest/", new RestStandIn());
        }
    }

    private static HttpServer serve(int port, String path, com.sun.net.httpserver.HttpHandler h) throws IOException {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext(path, h);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
            return s;
        } catch (BindException e) {
            System.out.println("port " + port + " in use, stand-in taken as running there");
            return null;
        }
    }

    public void contextInitialized(ServletContextEvent sce) {
        try {
            start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void contextDestroyed(ServletContextEvent sce) {
        synchronized (ServiceStandIns.class) {
            if (esb != null) {
                esb.stop(0);
            }
            if (rest != null) {
                rest.stop(0);
            }
            esb = rest = null;
        }
    }
}

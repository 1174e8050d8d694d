package com.ralreno.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.cxf.endpoint.Server;
import org.apache.cxf.frontend.ServerFactoryBean;
import org.junit.Test;

import com.ralreno.test.webservice.HelloWorld;
import com.ralreno.test.webservice.HelloWorldImpl;

public class TestWSTest {

	@Test
	public void dynamicClientCallsHelloWorld() {
		// HelloWorld 按 applicationContext-ws.xml 的方式发布(CXF simple), 地址同 /iJCF/HelloWorld
		ServerFactoryBean sf = new ServerFactoryBean();
		sf.setServiceClass(HelloWorld.class);
		sf.setServiceBean(new HelloWorldImpl());
		sf.setAddress("http://127.0.0.1:19200/iJCF/HelloWorld");
		Server server = sf.create();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setProperty("WEBSERVICE_URL", "http://127.0.0.1:19200");
		try {
			System.setOut(new PrintStream(buf, true));
			TestWS.main(new String[0]);
		} finally {
			System.setOut(out);
			System.clearProperty("WEBSERVICE_URL");
			server.destroy();
		}
		String s = buf.toString();
		assertTrue(s, s.contains("response: Hi xxx") && s.contains("response: Hi yyy"));
	}
}

/*
 * Calls the sayHi operation of a HelloWorld web service through a CXF dynamic client built from
 * its WSDL and prints the first returned value. callHi and callInsertAP are empty.
 */
package com.ralreno.test;

import com.ralreno.crmpd.core.config.Configuration;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.endpoint.dynamic.DynamicClientFactory;

public class TestWS {
    public TestWS() {
        super();
    }

    public static void main(String[] args) {
        db();
    }

    static public void db() {
        try{
        DynamicClientFactory factory =null;
        Client client=null;
        Object[] rs = null;
        try {
        	factory= DynamicClientFactory.newInstance();
        	// A WEBSERVICE_URL system property takes precedence over the configured value; the
        	// WSDL path is appended to whichever base is chosen.
        	String url = System.getProperty("WEBSERVICE_URL", Configuration.getValue("WEBSERVICE_URL"));
        	client=factory.createClient(url + "/iJCF/HelloWorld?wsdl");	 
        	rs=client.invoke("sayHi", new Object[]{"xxx"});
            System.out.println("response: " + rs[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    static public void callHi() {
    }

    static public void callInsertAP(){
    }
}

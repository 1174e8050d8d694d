/*
 * Logs the text with an "in " prefix and returns "Hi " followed by it.
 */
package com.ralreno.test.webservice;

public class HelloWorldImpl implements HelloWorld{

        public String sayHi(String text){
                System.out.println("in " + text);
            return "Hi " + text;
        }
}

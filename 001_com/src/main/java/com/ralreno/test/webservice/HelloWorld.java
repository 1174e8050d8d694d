/*
 * A single-method interface that maps a text to a greeting string.
 */
package com.ralreno.test.webservice;

public interface HelloWorld{
       public String sayHi(String text);
}

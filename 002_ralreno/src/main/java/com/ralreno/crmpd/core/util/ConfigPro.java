/*
 * Contract for any object that supplies a single string through value().
 */
package com.ralreno.crmpd.core.util;


public interface ConfigPro {

	public String value();

}

package com.ralreno.crmpd.core.ijdbc.sql;

/**
 * OutputParameter
 * 
 * 
 */
public class OutputParameter extends SqlParameter {
	/**
     * Constructor for OutputParameter.
     * @param name Name
     * @param sqlType Sql type
     */
	public OutputParameter(String name, int sqlType) {
		// Only passes the name and SQL type up; it adds no state of its own.
		super(name, sqlType);
	}

}

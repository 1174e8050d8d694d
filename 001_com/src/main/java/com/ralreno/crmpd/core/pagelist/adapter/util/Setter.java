/*
 * Contract for putting one query argument into a PreparedStatement and for the SQL text that marks
 * its place.
 */
package com.ralreno.crmpd.core.pagelist.adapter.util;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;

public interface Setter {
	
	public int set(PreparedStatement query,int index,Object arg) throws SQLException,ParseException;
	
	public String getReplacementString(Object arg);

}

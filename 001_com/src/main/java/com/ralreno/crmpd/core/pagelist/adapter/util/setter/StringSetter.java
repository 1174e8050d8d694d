/*
 * Binds a String value at the given position and returns the next position, index + 1. Any other
 * type is rejected with IllegalArgumentException, while null is passed through to setString.
 */
package com.ralreno.crmpd.core.pagelist.adapter.util.setter;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;

public class StringSetter extends AbstractSetter {

    public int set(PreparedStatement query, int index, Object arg) throws SQLException, ParseException {
        if(arg != null && !(arg instanceof String)){
            throw new IllegalArgumentException(new StringBuffer("Cannot convert object of class ").append(arg.getClass().getName()).append(" to a string at position ").append(index).toString());
        }
        query.setString(index++, (String)arg);
        return index;
    }
}

/*
 * Base setter that renders every value as the JDBC positional marker "?".
 */
package com.ralreno.crmpd.core.pagelist.adapter.util.setter;

import com.ralreno.crmpd.core.pagelist.adapter.util.Setter;

public abstract class AbstractSetter implements Setter {

    public String getReplacementString(Object o) {
        return "?";
    }
}

/*
 * Step that rewrites a query buffer in place using the where-clause value map.
 */
package com.ralreno.crmpd.core.pagelist.adapter.util;

import java.util.Map;

public interface TextManipulator {
    public StringBuffer manipulate(StringBuffer query,Map whereClause);
}

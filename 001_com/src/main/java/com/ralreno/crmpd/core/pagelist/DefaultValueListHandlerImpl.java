/*
 * Looks up the adapter registered for an entry name and lets it build the page. An unknown name
 * raises IllegalArgumentException rather than returning null.
 */
package com.ralreno.crmpd.core.pagelist;

import com.ralreno.crmpd.core.pagelist.adapter.AbstractValueListAdapter;

import java.util.Map;

/**
 * Spring bean "valueListHandler"：config为条目名称到adapter的映射。
 */
public class DefaultValueListHandlerImpl implements ValueListHandler {

    private Map config;

    public ValueList getValueList(String name, ValueListInfo info) {
        // Every config value must be an AbstractValueListAdapter, or the cast throws
        // ClassCastException.
        AbstractValueListAdapter adapter = (AbstractValueListAdapter) config.get(name);
        if (adapter == null) {
            throw new IllegalArgumentException("valueList entry not found: " + name);
        }
        return adapter.getValueList(name, info);
    }

    public void setConfig(Map config) {
        this.config = config;
    }
}

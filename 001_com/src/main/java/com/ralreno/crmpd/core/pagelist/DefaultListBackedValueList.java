/*
 * Wraps one page of results in a list and walks it once with an internal cursor. The cursor starts
 * at zero and is never reset.
 */
package com.ralreno.crmpd.core.pagelist;

import java.io.Serializable;
import java.util.List;

/**
 * 以List保存一页结果的ValueList，hasNext/next从头依次读取。
 */
public class DefaultListBackedValueList implements ValueList, Serializable {

    private List list;
    private ValueListInfo info;
    private int index = 0;

    public DefaultListBackedValueList(List list, ValueListInfo info) {
        this.list = list;
        this.info = info;
    }

    public ValueListInfo getValueListInfo() {
        return info;
    }

    public List getList() {
        return list;
    }

    public boolean hasNext() {
        return list != null && index < list.size();
    }

    public Object next() {
        // Callers must check hasNext first. Past the end, List.get throws
        // IndexOutOfBoundsException.
        return list.get(index++);
    }
}

/*
 * A list that grows on demand: inserting at or past the end first fills the gap with new beans of
 * the stored class, built by the XWork ObjectFactory. Single adds, bulk adds and contains all pass
 * elements through convert, which returns its argument unchanged. Indexed bulk inserts past the
 * end remove the one extra padding bean that the first insert leaves behind.
 */
package com.ralreno.crmpd.core.ognl;

import com.opensymphony.xwork.ObjectFactory;
import com.ralreno.crmpd.core.exception.AppException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SiList extends ArrayList {

    private static final long serialVersionUID = 8018630840434723263L;
    
    private Class clazz;

    public SiList(Class clazz) {
        super();
        this.clazz = clazz;
    }

    public SiList(Class clazz, Collection c) {
        super(c.size());
        this.clazz = clazz;
        addAll(c);
    }

    public SiList(Class clazz, int initialCapacity) {
        super(initialCapacity);
        this.clazz = clazz;
    }

    /**
     * Example: on an empty list, add(2, x) builds beans until size is 3 and then inserts x at
     * index 2, which pushes the third bean to index 3 and leaves four elements.
     */
    public void add(int index, Object element) {
        if (index >= size()) {
            genObject(index);
        }
        element = convert(element);
        super.add(index, element);
    }

    public boolean add(Object element) {
        element = convert(element);
        return super.add(element);
    }

    /**
     * Reports true for any non-null collection, including an empty one.
     */
    public boolean addAll(Collection c) {
        if (c == null)
            throw new NullPointerException("Collection to add is null");
        
        for (Iterator it = c.iterator(); it.hasNext();) {
            add(it.next());
        }
        return true;
    }

    public boolean addAll(int index, Collection c) {
        if (c == null)
            throw new NullPointerException("Collection to add is null");
        boolean trim = false;
        // Only a non-empty insert past the end leaves the extra padding bean that is removed below.
        if (index >= size() && !c.isEmpty()) {
           trim = true; 
        }
        for (Iterator it = c.iterator(); it.hasNext();) {
            add(index, it.next());
            index++;
        }
        // Example: addAll(2, [a, b]) on an empty list gives bean, bean, a, b once the trailing
        // bean is removed.
        if (trim) 
            remove(size() -1);
        return true;
    }

    /**
     * Synchronized on the list, and a buildBean failure becomes an AppException that carries only
     * the original message.
     */
    synchronized void genObject(int index) {
        while (index >= size()) {
            try {
                add(ObjectFactory.getObjectFactory().buildBean(clazz, null));
            } catch (Exception e) {
                throw new AppException(e.getMessage());
            }
        }
    }
 
    private Object convert(Object element) {
        return element;
    }
    
    public boolean contains(Object element) {
        element = convert(element);
        return super.contains(element);
    }

}

/*
 * Holds a typed body together with a map of message properties keyed by PropertyOption; the id and
 * destination accessors read and write two of those map entries.
 */
package com.ralreno.crmpd.idmm;

import java.util.HashMap;

public class Message<T> {
    /**
     * Lookups hit only when the same PropertyOption instance is used, which PropertyOption.valueOf
     * supplies by caching one instance per name.
     */
    private HashMap<PropertyOption, Object> properties = new HashMap<PropertyOption, Object>();

    private T body;

    public HashMap<PropertyOption, Object> getProperties() {
        return properties;
    }

    //set base properties @see PropertyOption
    public void setProperty(PropertyOption option, Object value) {
        properties.put(option, value);
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    /**
     * Clears the properties only; the body stays.
     */
    public void reset() {
        this.properties.clear();
    }

    public void resetAndSetBody(T body) {
        this.reset();
        this.setBody(body);
    }

    // -- Support Base Properties method

    public String getId() {
        // Calls toString on the stored value, so an unset id throws NullPointerException;
        // getDestination behaves the same way.
        return properties.get(PropertyOption.MESSAGE_ID).toString();
    }

    public void setId(String id) {
        properties.put(PropertyOption.MESSAGE_ID, id);
    }

    public String getDestination() {
        return properties.get(PropertyOption.DESTINATION).toString();
    }

    public void setDestination(String destination) {
        properties.put(PropertyOption.DESTINATION, destination);
    }

    public Object get(PropertyOption option) {
        return properties.get(option);
    }

    public Object get(PropertyOption option, Object defaultValue) {
        // Uses containsKey, so a key stored with a null value returns null, not defaultValue.
        return properties.containsKey(option) ? properties.get(option) : defaultValue;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}

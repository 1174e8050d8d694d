/*
 * Bean with a single String name property.
 */
package com.ralreno.test;

public class TestVo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

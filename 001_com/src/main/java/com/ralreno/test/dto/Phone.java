/*
 * Plain bean holding a phone entry's Integer id and its number as a String, reached through
 * getters and setters.
 */
package com.ralreno.test.dto;

public class Phone {
    private Integer id;
    private String phoneNo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}

/*
 * Bean for a user with an int age, an Integer id, two name strings, a Date, a nested Dept and a
 * raw List of phones, each exposed through a getter and setter pair and holding whatever object it
 * was last given.
 */
package com.ralreno.test.dto;

import java.util.Date;
import java.util.List;

/**
 * phones的元素类型见User-conversion.properties
 */
public class User {
    /**
     * Primitive, so an age that was never set reads as 0, while the Integer id reads as null.
     */
    private int age;
    private Integer id;
    private String name;
    private String name1;
    private Date brid;
    private Dept dept;
    /**
     * Raw List: nothing here fixes the element type, so a caller of getPhones must cast each
     * element it reads.
     */
    private List phones;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public Date getBrid() {
        return brid;
    }

    public void setBrid(Date brid) {
        this.brid = brid;
    }

    public Dept getDept() {
        return dept;
    }

    public void setDept(Dept dept) {
        this.dept = dept;
    }

    public List getPhones() {
        return phones;
    }

    public void setPhones(List phones) {
        this.phones = phones;
    }
}

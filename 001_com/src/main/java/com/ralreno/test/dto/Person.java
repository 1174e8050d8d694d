/*
 * Serializable bean for one person: Integer id, first and last name, and a java.util.Date birth
 * date, each kept in a private field and reached only through its getter and setter.
 */
package com.ralreno.test.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 人员（表 person，sqlmap 语句 insertPerson 等）
 */
public class Person implements Serializable {

	/**
	 * The serial version is pinned, so Java serialization checks this number rather than one
	 * computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;

	private String firstName;

	private String lastName;

	private Date birthDate;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}
}

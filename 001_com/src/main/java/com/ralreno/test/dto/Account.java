/*
 * Serializable bean for one account row: an Integer id plus first name, last name and email
 * address strings, each with a getter and setter and no other logic.
 */
package com.ralreno.test.dto;

import java.io.Serializable;

/**
 * 帐户（表 account，sqlmap 语句 insertAccount 等）
 */
public class Account implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An Integer rather than an int, so an unset id stays null.
	 */
	private Integer id;

	private String firstName;

	private String lastName;

	private String emailAddress;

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

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}

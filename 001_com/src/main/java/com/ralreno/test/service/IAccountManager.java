/*
 * A contract for a service that inserts Account and Person records singly or together, plus a
 * string greeting method.
 */
package com.ralreno.test.service;

import com.ralreno.test.dto.Account;
import com.ralreno.test.dto.Person;

public interface IAccountManager {


	public Account insertAccount(String nameId, Account account);
	
	public void insertPerson(Person person);
	
	public void insertAP(Account account, Person person);

	public void insertAPByData(Account account, Person person);
	
	public String sayHi(String str);

}

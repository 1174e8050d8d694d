/*
 * Inserts Account and Person records through an IBaseDao, using the statement names
 * "insertAccount" and "insertPerson". insertAP runs both inserts through the injected DAO.
 * insertAPByData fetches the DAO beans "baseDaoA" and "baseDaoB" from the Spring context, so the
 * two records go through different DAOs. setBaseDao must run first, or the injected-DAO methods
 * only print a message.
 */
package com.ralreno.test.service;

import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.dao.IBaseDao;
import com.ralreno.test.dto.Account;
import com.ralreno.test.dto.Person;

import java.lang.reflect.Method;

public class AccountManager implements IAccountManager {	
	/**
	 * Set only by setBaseDao. While it is null, insertAccount and insertPerson print a message and
	 * skip the insert.
	 */
	private IBaseDao baseDao;
	
	public void setBaseDao(IBaseDao baseDao) {
		this.baseDao = baseDao;
	}
	
	/**
	 * These are statement ids passed to the DAO. They share the method names but are separate
	 * members.
	 */
	final String  insertAccount = "insertAccount";
	final String  insertPerson = "insertPerson";
	
	public Account insertAccount(String nameId, Account account){
		if(baseDao == null){
			System.out.println("baseDao is null!!!!!");
			return null;
		}
		this.baseDao.insert(insertAccount, account);
		System.out.println("insert end!!!");
		
		return account;
	}
	
	public void insertPerson(Person person){
		if(baseDao == null){
			System.out.println("baseDao is null!!!!!");
			return;
		}
		this.baseDao.insert(insertPerson, person);
		
		System.out.println("insert end!!!");
	}
	
	/**
	 * nameId is passed as an empty string, and insertAccount does not use it. If baseDao is null,
	 * both calls print and return, so nothing is stored.
	 */
	public void insertAP(Account account, Person person)
  {
    insertAccount("", account);
    insertPerson(person);
  }
	/**
	 * This method ignores baseDao and looks up both beans by name on each call. It works even when
	 * setBaseDao was never called.
	 */
	public void insertAPByData(Account account, Person person){
			IBaseDao bd1 = (IBaseDao) SpringContextFactory.getBean("baseDaoA");
			bd1.insert(insertAccount, account);
			IBaseDao bd2 = (IBaseDao) SpringContextFactory.getBean("baseDaoB");
			bd2.insert(insertPerson, person);
	}
  /**
   * Returns "hi " followed by the input, so "bob" gives "hi bob". The null check only logs.
   */
  public String sayHi(String str){
	  System.out.println("run Hi " + str);
	  if(baseDao == null){
			System.out.println("baseDao is null!!!!!");
		}
	  return "hi " + str;
  }
  
  /**
   * Prints each public method name, including those inherited from Object, followed by its
   * parameter type names.
   */
  public static void main(String[] args) {
	  AccountManager am = new AccountManager();
		    Method[] mt = am.getClass().getMethods();
		    for(int i=0;i< mt.length; i++){
		        System.out.println(mt[i].getName());
		        Class[] pa = mt[i].getParameterTypes();
		        for(int j=0;j<pa.length;j++){
		        	System.out.println(pa[j].getName());
		        }
	       }
}

}

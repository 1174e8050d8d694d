/*
 * Calls testSvc through the Spring context and counts rows directly in the data sources "main",
 * "A" and "B" to see where each insert landed. insertAP must put both rows in A, leave main's
 * account count unchanged, and log one row in main that names the method and baseDaoA.
 * insertAPByData must put the account in A and the person in B.
 */
package com.ralreno.test.service;

import static org.junit.Assert.*;

import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.ijdbc.SqlFind;
import com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils;
import com.ralreno.test.dto.Account;
import com.ralreno.test.dto.Person;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.context.WebApplicationContext;

/** testSvc and routing + operation log: routeSC sends testSvc to database baseDaoA. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext-dao.xml")
public class AccountManagerTest {

	@Autowired
	WebApplicationContext context;

	@Before
	public void handContext() {
		// The context is held statically, so it is set before each test for the getBean calls.
		SpringContextFactory.setSpringWebContext(context);
	}

	/**
	 * Runs a count query on the named data source and parses the single value it returns as text.
	 */
	private int count(String db, String sql) {
		return Integer.parseInt(new SqlFind(DataSourceUtils.getDataSource(db)).findString(sql));
	}

	/**
	 * An account and a person share one last name, so each test counts only its own rows.
	 */
	private Object[] ap(String last) {
		Account a = new Account();
		a.setLastName(last);
		Person p = new Person();
		p.setLastName(last);
		return new Object[] {a, p};
	}

	@Test
	public void insertAPLandsInRoutedDatabaseAndIsLogged() {
		IAccountManager svc = (IAccountManager) SpringContextFactory.getBean("testSvc");
		// Taken before the call: main must keep the same number of accounts afterwards.
		int mainAccounts = count("main", "select count(*) from account");
		Object[] ap = ap("AP");
		svc.insertAP((Account) ap[0], (Person) ap[1]);
		assertEquals(1, count("A", "select count(*) from account where acc_last_name = 'AP'"));
		assertEquals(1, count("A", "select count(*) from person where per_last_name = 'AP'"));
		assertEquals(mainAccounts, count("main", "select count(*) from account"));
		// The log row is written to main even though the data went to A.
		assertEquals(1, count("main", "select count(*) from opr_log where method_name = 'insertAP' and db_name = 'baseDaoA'"));
	}

	@Test
	public void insertAPByDataSplitsOverTwoDatabases() {
		IAccountManager svc = (IAccountManager) SpringContextFactory.getBean("testSvc");
		Object[] ap = ap("ByData");
		svc.insertAPByData((Account) ap[0], (Person) ap[1]);
		assertEquals(1, count("A", "select count(*) from account where acc_last_name = 'ByData'"));
		// With the by-data split, the person row is absent from A and present in B.
		assertEquals(0, count("A", "select count(*) from person where per_last_name = 'ByData'"));
		assertEquals(1, count("B", "select count(*) from person where per_last_name = 'ByData'"));
	}
}

/*
 * Exercises the comManager bean in a Spring test context built from applicationContext-dao.xml. An
 * unknown statement id must fail. A mixed insert and batchinsert call must add rows that the next
 * list query sees. An IProcess step must get the DAO and return its result in a list. A sequence
 * must advance by one per call. Code lookups must treat quoted text in the condition as literals.
 */
package com.ralreno.crmpd.core.service;

import static org.junit.Assert.*;

import com.ralreno.crmpd.core.dao.IBaseDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

/** Bean comManager against the H2 database that the Spring beans create and seed. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext-dao.xml")
public class ComManagerTest {

	@Autowired
	@Qualifier("comManager")
	IComManager comManager;

	/**
	 * Returns a new map on each call with a fixed first name. The test relies on the insert
	 * writing the generated id back into the map it was given.
	 */
	private Map account(String last, String email) {
		Map m = new HashMap();
		m.put("firstName", "T");
		m.put("lastName", last);
		m.put("emailAddress", email);
		return m;
	}

	@Test
	public void unknownStatementIdThrows() {
		// Any RuntimeException counts as a pass; a call that returns normally reaches fail.
		try {
			comManager.queryForList("main", "noSuchStatement", null, null);
			fail("unknown statement id");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void updatesProcessAndSeq() {
		// Kept in a variable so the id the insert stores in it can drive the delete below.
		Map third = account("Batch", "3");
		// Statement ids, modes and parameters pair up by index. The first insertAccount runs as a
		// single insert with map third; the second runs as batchinsert with a one-element list.
		comManager.updates(null, new String[] {"insertAccount", "insertAccount"}, new String[] {"insert", "batchinsert"},
				Arrays.asList(third, Arrays.asList(account("Batch", "4"))), null);
		// both halves: the insert and the batchinsert
		assertEquals(2, ((List) comManager.queryForList(null, "getAccountList", account("Batch", null), null)).size());
		// buinessProcess is relied on to call setBaseDao on each step before process() and to
		// return the results in step order, so get(0) is the count.
		List steps = new ArrayList();
		steps.add(new IProcess() {
			IBaseDao dao;
			public void setBaseDao(IBaseDao baseDao) { dao = baseDao; }
			public Object process() { return dao.queryForObject("getAccountCount"); }
		});
		// Count before the delete; deleting by third's id must lower it by exactly one, for
		// example 7 becomes 6.
		Integer before = (Integer) comManager.buinessProcess(null, steps, null).get(0);
		comManager.delete(null, "deleteAccount", third.get("id"), null);
		assertEquals(before.intValue() - 1, ((Integer) comManager.buinessProcess(null, steps, null).get(0)).intValue());
		// queryForSeq returns the value as a String, and two calls in a row must differ by one.
		long s1 = Long.parseLong(comManager.queryForSeq("main", "seq_person"));
		assertEquals(s1 + 1, Long.parseLong(comManager.queryForSeq("main", "seq_person")));
	}

	@Test
	public void codeDataBindsLiterals() {
		// The last two arguments choose the columns that become keys and values; for SEX rows that
		// gives keys "1" and "2".
		Map sex = comManager.getCodeData("sys_code", "code_type='SEX'", 2, 3);
		assertEquals("{1=男, 2=女}", sex.toString());
		// A comment holding a quoted literal must not change the lookup; the result must equal the
		// plain condition's map.
		assertEquals(sex, comManager.getCodeData("sys_code", "code_type='SEX' /* 性别 'x' */", 2, 3));
		// Doubled quotes stay inside one literal, so the whole text is compared as a single code
		// type and matches no row instead of widening the condition.
		assertTrue(comManager.getCodeData("sys_code", "code_type='x'' or ''1''=''1'", 2, 3).isEmpty());
	}
}

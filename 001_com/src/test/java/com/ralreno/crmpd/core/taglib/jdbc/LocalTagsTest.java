/*
 * Drives the jdbc JSP tag handlers directly against a mock page context: insert, update, delete,
 * batch insert, and list and object queries. With no JCFURL set, the tags run their statements
 * through comManager in the Spring context given to SpringContextFactory. Each tag leaves its
 * result in a page attribute, either rtnCode, a chosen name or bean. The list helper queries again
 * after every change, so each step is checked against fresh rows. The last test checks that
 * CodeListFactory returns the same code map on a repeated call and a new one from reGetCodeList.
 */
package com.ralreno.crmpd.core.taglib.jdbc;

import static org.junit.Assert.*;

import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.taglib.code.support.CodeListFactory;
import com.ralreno.test.dto.Account;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockPageContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.context.WebApplicationContext;

/** The jdbc tags in local mode (no JCFURL) run through comManager against the seed data. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext-dao.xml")
public class LocalTagsTest {

	@Autowired
	WebApplicationContext context;

	/**
	 * JUnit creates a new test instance for every test, so page attributes do not carry over
	 * between tests.
	 */
	MockPageContext page = new MockPageContext();

	@Before
	public void handContext() {
		SpringContextFactory.setSpringWebContext(context);
	}

	/**
	 * The bean starts without an id; the insert tag is relied on to fill it, and the delete later
	 * uses it.
	 */
	private Account account(String last) {
		Account a = new Account();
		a.setFirstName("T");
		a.setLastName(last);
		return a;
	}

	/**
	 * Runs getAccountList with a lastName filter. Scope "end" keeps the rows after doEndTag, so
	 * they can be read here.
	 */
	private List list(String last) throws Exception {
		Map cond = new HashMap();
		cond.put("lastName", last);
		QueryListTag tag = new QueryListTag();
		tag.setPageContext(page);
		tag.setId("getAccountList");
		tag.setParam(cond);
		tag.setName("rows");
		tag.setScope("end");
		// The query runs in doStartTag, and the tag returns EVAL_BODY_INCLUDE so its body can use
		// the rows.
		assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
		tag.doEndTag();
		return (List) page.getAttribute("rows");
	}

	@Test
	public void insertsUpdatesAndDeletesShowInTheNextQuery() throws Exception {
		Account a = account("TagLocal");
		InsertTag insert = new InsertTag();
		insert.setPageContext(page);
		insert.setId("insertAccount");
		insert.setParam(a);
		insert.doStartTag();
		// With no name set, the insert tag reports success as rtnCode "0".
		assertEquals("0", page.getAttribute("rtnCode"));
		assertEquals(1, list("TagLocal").size());

		// The same bean is changed and updated; the id stored by the insert is what finds the row.
		a.setEmailAddress("t@x");
		UpdateTag update = new UpdateTag();
		update.setPageContext(page);
		update.setId("updateAccount");
		update.setParam(a);
		update.setName("n");
		update.doStartTag();
		// With a name set, the update stores its affected row count, here 1.
		assertEquals(Integer.valueOf(1), page.getAttribute("n"));
		update.doEndTag();
		assertNull("nest scope removes the result at the end tag", page.getAttribute("n"));
		assertEquals("t@x", ((Account) list("TagLocal").get(0)).getEmailAddress());

		DeleteTag delete = new DeleteTag();
		delete.setPageContext(page);
		delete.setId("deleteAccount");
		// Delete is given the id alone, not the bean.
		delete.setParam(a.getId());
		delete.doStartTag();
		assertTrue(list("TagLocal").isEmpty());
	}

	@Test
	public void batchInsertTakesAListAndQueryObjectCreatesTheBeanWithoutId() throws Exception {
		BatchInsertTag batch = new BatchInsertTag();
		batch.setPageContext(page);
		batch.setId("insertAccount");
		// Two beans with equal fields still make two rows, and the stored count is 2.
		batch.setParam(Arrays.asList(account("TagBatch"), account("TagBatch")));
		batch.setName("n");
		batch.setScope("end");
		batch.doStartTag();
		assertEquals(Integer.valueOf(2), page.getAttribute("n"));
		assertEquals(2, list("TagBatch").size());

		// With only a type and no statement id, the tag creates an instance of the class and
		// stores it under bean.
		QueryObjectTag create = new QueryObjectTag();
		create.setPageContext(page);
		create.setType("com.ralreno.test.dto.Account");
		create.doStartTag();
		assertTrue(page.getAttribute("bean") instanceof Account);
	}

	@Test
	public void codeListIsReadFromTheTableAndCached() throws Exception {
		Map sex = CodeListFactory.getInstance().getCodeList("sys_code", "code_type='SEX'", 2, 3);
		assertEquals("男", sex.get("1"));
		assertEquals(2, sex.size());
		// A repeated call returning the same instance shows the cached map. reGetCodeList reads
		// the table again and returns a new map.
		assertSame(sex, CodeListFactory.getInstance().getCodeList("sys_code", "code_type='SEX'", 2, 3));
		assertNotSame(sex, CodeListFactory.getInstance().reGetCodeList("sys_code", "code_type='SEX'", 2, 3));
	}
}

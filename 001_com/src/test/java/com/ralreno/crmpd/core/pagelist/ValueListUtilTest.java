/*
 * Exercises ValueListUtil over the valueListHandler entries scoreList, which yields beans, and
 * scoreRows, which yields String[] rows, on the twelve seeded rows of pl_score. Request parameters
 * choose the page, the page size, the sort and the filters. handleValueList stores the ValueList
 * under "list" and the ValueListInfo under "valueListInfo" unless other names and a tableId are
 * given. Each test works from the same context that setUp registers in SpringContextFactory.
 */
package com.ralreno.crmpd.core.pagelist;

import static org.junit.Assert.*;

import com.ralreno.crmpd.core.context.SpringContextFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.context.WebApplicationContext;

/** Bean valueListHandler (entries scoreList, scoreRows) through ValueListUtil against the seeded pl_score table. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration({"classpath:applicationContext-dao.xml", "classpath:applicationContext-pagelist.xml"})
public class ValueListUtilTest {

	// The web application context built by the Spring runner from the two XML files.
	@Autowired
	WebApplicationContext context;

	ValueListUtil vlu;

	@Before
	public void setUp() {
		// Registers the context globally before each test, then builds the util on it.
		SpringContextFactory.setSpringWebContext(context);
		vlu = new ValueListUtil(context);
	}

	private MockHttpServletRequest req(String... kv) {
		// Takes alternating name and value arguments. An odd count would run past the end of the
		// array on the last name.
		MockHttpServletRequest r = new MockHttpServletRequest();
		for (int i = 0; i < kv.length; i += 2) r.addParameter(kv[i], kv[i + 1]);
		return r;
	}

	/** handleValueList as the page calls it; returns the ids of the page's rows. */
	private String ids(MockHttpServletRequest r) throws Exception {
		vlu.handleValueList("scoreList", r);
		// Appends each bean's id with a trailing comma. An empty page gives "".
		StringBuilder sb = new StringBuilder();
		for (Object bean : ((ValueList) r.getAttribute("list")).getList()) {
			sb.append(PropertyUtils.getProperty(bean, "id")).append(',');
		}
		return sb.toString();
	}

	@Test
	public void pagingSortingAndFilters() throws Exception {
		// Page 2 at 4 per page gives rows 5 to 8, while the total entry count stays 12.
		MockHttpServletRequest r = req("pagingPage", "2", "pagingNumberPer", "4");
		assertEquals("5,6,7,8,", ids(r));
		assertEquals(12, ((ValueListInfo) r.getAttribute("valueListInfo")).getTotalNumberOfEntries());
		// With no parameters the default first page holds 5 rows, ids 1 to 5.
		assertEquals("1,2,3,4,5,", ids(req()));
		// Sorting by score descending at 3 per page gives ids 5, 9 and 1, the three highest
		// scores.
		assertEquals("5,9,1,", ids(req("sortColumn", "score", "sortDirection", "desc", "pagingNumberPer", "3")));
		// a filter value narrows the rows, two filters combine, an empty one drops its clause
		assertEquals("1,4,7,10,", ids(req("subject", "math")));
		// The subject and student filters combine, and only id 4 passes both.
		assertEquals("4,", ids(req("subject", "math", "student", "Li")));
		assertEquals("1,2,3,4,5,", ids(req("subject", "")));
		// a page past the end is empty, the total still counts the rows
		r = req("pagingPage", "9");
		assertEquals("", ids(r));
		assertEquals(12, ((ValueListInfo) r.getAttribute("valueListInfo")).getTotalNumberOfEntries());
		// with a tableId only that table's paging parameters count
		r = req("pagingPage", "3", "pagingPageT1", "2", "pagingNumberPerT1", "2");
		// With tableId T1, pagingPage=3 is ignored. pagingPageT1=2 and pagingNumberPerT1=2 give
		// rows 3 and 4, stored under "rows", with the info under "info".
		vlu.handleValueList("scoreList", new HashMap(), r, "info", "rows", "T1");
		List rows = ((ValueList) r.getAttribute("rows")).getList();
		assertEquals(2, rows.size());
		assertEquals("3", PropertyUtils.getProperty(rows.get(0), "id"));
	}

	@Test
	public void beanModeKeepsEveryColumn() throws Exception {
		// The keys from describe serve as the failure message, so a missing score property shows
		// which properties the bean does have.
		Object bean = vlu.getValueList("scoreList", req("student", "Wang")).getList().get(0);
		assertEquals(PropertyUtils.describe(bean).keySet().toString(), "88", PropertyUtils.getProperty(bean, "score"));
		// array mode: one String[] per row
		String[] row = (String[]) vlu.getValueList("scoreRows", req("subject", "physics")).getList().get(1);
		assertArrayEquals(new String[] {"5", "Li", "physics", "95"}, row);
	}

	@Test
	public void stringArraysAndRowsToColumns() {
		Map params = new HashMap();
		params.put("subject", "chinese");
		// The map filter limits rows to subject chinese, and the array lists only the student and
		// score properties, in that order. Four students give 4 rows.
		List l = vlu.getStringArrayList("scoreList", params, req(), new String[] {"student", "score"});
		assertEquals(4, l.size());
		assertArrayEquals(new String[] {"Wang", "93"}, (String[]) l.get(2));

		// Twelve per page puts all rows on one page, so the pivot sees every subject of every
		// student.
		MockHttpServletRequest r = req("sortColumn", "student", "pagingNumberPer", "12");
		// Groups rows by student and turns each subject value into a property "_col" plus the
		// subject, holding that row's score. Twelve rows over three subjects become 4 students.
		vlu.handleValueListR2C("scoreList", new HashMap(), r, "student", "subject", "score");
		List rows = ((ValueList) r.getAttribute("list")).getList();
		assertEquals(4, rows.size());
		Map li = describe(rows.get(0));
		assertEquals("Li", li.get("student"));
		assertEquals("66", li.get("_colmath"));
		assertEquals("95", li.get("_colphysics"));
		assertEquals("72", li.get("_colchinese"));
	}

	/** a property the rows lack fails the call instead of giving a shortened list, in both overloads */
	@Test
	public void stringArraysFailOnAMissingProperty() {
		// "grade" is not a property of the rows, so both overloads must throw instead of returning
		// a shorter list.
		try {
			vlu.getStringArrayList("scoreList", new HashMap(), req(), new String[] {"student", "grade"});
			fail();
		} catch (RuntimeException e) {
		}
		try {
			vlu.getStringArrayList(vlu.getValueList("scoreList", req()), new String[] {"grade"});
			fail();
		} catch (RuntimeException e) {
		}
	}

	// Wraps the checked exceptions of describe, so the test can call it without throws clauses.
	private Map describe(Object bean) {
		try {
			return PropertyUtils.describe(bean);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// An entry name unknown to valueListHandler must be rejected with IllegalArgumentException.
	@Test(expected = IllegalArgumentException.class)
	public void unknownEntry() {
		vlu.getValueList("noSuchList", req());
	}
}

package com.ralreno.crmpd.core.ognl;

import static org.junit.Assert.*;

import com.ralreno.test.dto.Phone;

import java.util.Arrays;

import org.junit.Test;

/** SiList grows with new beans when an index past its end is added to. */
public class SiListTest {

	@Test
	public void addPastTheEndGrows() {
		SiList l = new SiList(Phone.class);
		Phone p = new Phone();
		l.add(2, p);
		assertSame(p, l.get(2));
		assertTrue(l.get(0) instanceof Phone);
		SiList m = new SiList(Phone.class);
		Phone a = new Phone(), b = new Phone();
		m.addAll(1, Arrays.asList(a, b));
		assertEquals(3, m.size());
		assertSame(a, m.get(1));
		assertSame(b, m.get(2));
	}
}

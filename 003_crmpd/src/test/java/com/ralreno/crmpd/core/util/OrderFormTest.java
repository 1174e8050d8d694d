package com.ralreno.crmpd.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OrderFormTest {

	@Test
	public void groupsRecords() {
		// 订单标识||行标识||行顺序: outer key the third field, then the order, then its lines
		String three = "O80||L118||0|_O80||L119||0|_O82||L121||0|_O82||L122||1|_";
		assertEquals("[[0, [[O80, [L118, L119]], [O82, [L121]]]], [1, [[O82, [L122]]]]]",
				new OrderForm().orderGroup(three).toString());
		assertEquals("[[a1, [22, 25]], [a2, [23]]]", new OrderForm().orderGroup("a1||22|_a2||23|_a1||25").toString());
	}
}

/*
 * Builds form HTML through DyBean and ElementBean and checks its structure by counting tags and
 * matching fixed fragments, using a select, a checkbox group and a link.
 */
package com.ralreno.crmpd.core.util.dyJsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DyBeanTest {

	/**
	 * Counts occurrences of part: Pattern.quote keeps characters such as "<" and quotes literal,
	 * and the -1 limit keeps trailing empty pieces, so a match at the very end counts; "a<b<" with
	 * "<" gives 2.
	 */
	private static int count(String s, String part) {
		return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void formHtml() {
		// 选项行 value,name,text,attr; 不足四项的行不得冲掉前面的选项
		String[][] rows = { { "1", "a", "一", "" }, { "2", "a", "二", "" }, { "3", "a", "三", "" }, { "x" } };
		ElementBean sel = new ElementBean();
		// With these rows the select gets three options from the three full rows, while the type
		// 11 element gets four checkbox inputs, one per row including the short one.
		sel.setEleType(20);
		sel.setEleName("city");
		sel.setLabelName("城市");
		sel.setArrayData(rows);
		ElementBean box = new ElementBean();
		box.setEleType(11);
		box.setArrayData(rows);
		DyBean bean = new DyBean();
		bean.addElement(sel);
		bean.addElement(box);
		String html = bean.genHtml();
		assertTrue(html, html.startsWith("<table><tr><th>城市：</th><td colspan=\"1\"><select name=\"city\""));
		assertEquals(3, count(html, "<option"));
		assertTrue(html.contains(">三</option></select></td></tr><tr>"));
		assertEquals(4, count(html, "<input type=\"checkbox\""));
	}

	@Test
	public void linkType() {
		ElementBean link = new ElementBean();
		// A link renders as an a element with the attribute string copied in and the default value
		// as its text.
		link.setEleType(ElementTypeConfig.href);
		link.setAttrStr("href=\"detail.jsp\"");
		link.setDefaultValue("详情");
		String html = link.toHtml();
		assertTrue(html, html.startsWith("<a name=\"\"") && html.contains("href=\"detail.jsp\"") && html.endsWith(">详情</a>"));
	}
}

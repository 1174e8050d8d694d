/*
 * Checks SiUtil date helpers on fixed dates: month bounds in a leap February, adding days across
 * month ends, and reformatting. It also checks the empty result for input that does not match its
 * pattern, column extraction from rows of uneven length, and two Formatter conversions.
 */
package com.ralreno.crmpd.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;

public class SiUtilTest {

	@Test
	public void monthBounds() throws Exception {
		// 2024 is a leap year, so February ends on the 29th.
		java.util.Date d = new SimpleDateFormat("yyyyMMdd").parse("20240210");
		assertEquals("20240229", SiUtil.getLastDayOfMonth(d, "yyyyMMdd"));
		assertEquals("20240201", SiUtil.getFirstDayOfMonth(d, "yyyyMMdd"));
		// 20240131 plus 30 days runs past February 29 and lands on 2024-03-01.
		assertEquals("2024-03-01", SiUtil.addDate("20240131", "yyyyMMdd", "d", 30, "yyyy-MM-dd"));
		assertEquals("2004-10-26 00:00:00", SiUtil.formatDate("20041026", "yyyy-MM-dd HH:mm:ss"));
		// Formatter (002) 同包的日期/数字格式
		assertEquals("2024/02", Formatter.format5s(Formatter.formatyMd("2024-02-29")));
		// The value is cut to two decimal places.
		assertEquals("3.14", Formatter.format2("3.14159"));
	}

	@Test
	public void unparsableDateGivesNoDate() {
		// 不得以今天的日期冒充输入
		assertEquals("", SiUtil.formatDate("2004/10/26", "yyyyMMdd", "yyyy-MM-dd"));
		assertEquals("", SiUtil.addDate("2004/10/26", "yyyyMMdd", "d", 1, "yyyy-MM-dd"));
	}

	@Test
	public void listColumnOfEveryRow() {
		// 列数不足的行取第一列, 其后的行仍取所要的列
		String[][] rows = { { "x" }, { "a", "b" }, { "c", "d" } };
		assertArrayEquals(new String[] { "x", "b", "d" }, SiUtil.parseList2Array(Arrays.asList(rows), 1));
	}
}

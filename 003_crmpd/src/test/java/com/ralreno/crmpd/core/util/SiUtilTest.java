package com.ralreno.crmpd.core.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class SiUtilTest {

	@Test
	public void monthBounds() throws Exception {
		java.util.Date d = new SimpleDateFormat("yyyyMMdd").parse("20240210");
		assertEquals("20240229", SiUtil.getLastDayOfMonth(d, "yyyyMMdd"));
		assertEquals("20240201", SiUtil.getFirstDayOfMonth(d, "yyyyMMdd"));
		assertEquals("2024-03-01", SiUtil.addDate("20240131", "yyyyMMdd", "d", 30, "yyyy-MM-dd"));
		assertEquals("2004-10-26 00:00:00", SiUtil.formatDate("20041026", "yyyy-MM-dd HH:mm:ss"));
		// Formatter (002) 同包的日期/数字格式
		assertEquals("2024/02", Formatter.format5s(Formatter.formatyMd("2024-02-29")));
		assertEquals("3.14", Formatter.format2("3.14159"));
	}
}

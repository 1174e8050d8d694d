package com.ralreno.crmpd.core.util;

import static org.junit.Assert.*;

import com.ralreno.crmpd.core.config.AppConfig;
import com.ralreno.crmpd.core.config.Config;

import org.junit.Test;

/** L4 (ijdbc.properties): SystemUtils, Config and AppConfig read the shipped settings. */
public class SystemUtilsTest {

	@Test
	public void settingsFromIjdbcProperties() throws Exception {
		assertEquals("main", SystemUtils.getConfigByMap("DefaultDataSourceName"));
		assertNull(SystemUtils.getConfigByMap("NO_SUCH_KEY"));
		assertEquals("sa", SystemUtils.getConfigByFile("DBCP.DataSource.main.username"));
		assertEquals(10, Config.PAGE_SIZE);
		assertTrue(Config.isOracleDefault1);
		assertEquals(18321, Config.USE_FTP_PORT);
		assertEquals("yyyy-MM-dd", AppConfig.getDatePatternValue("yyyyMMdd2"));
		assertEquals("plain", SystemUtils.decryptPwd("plain"));
	}
}

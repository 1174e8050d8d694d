/*
 * Runs the ijdbc helpers SqlFind, SqlChange and SqlProcedure against the H2 database defined in
 * applicationContext-dao.xml. The tests use its seeded product_provider and account tables. They
 * cover single values, rows, lists and pages, date strings bound as parameters, reuse of a
 * caller's connection, an OUT value of a procedure, and BasicDataSource user settings given
 * through a class or as DES hex. All tests share one database, so rows a test adds are removed
 * before it ends.
 */
package com.ralreno.crmpd.core.ijdbc;

import static org.junit.Assert.*;

import com.ralreno.crmpd.core.config.Config;
import com.ralreno.crmpd.core.exception.DataAccessException;
import com.ralreno.crmpd.core.ijdbc.page.PageVo;
import com.ralreno.crmpd.core.ijdbc.sql.OutputParameter;
import com.ralreno.crmpd.core.ijdbc.sql.SqlParameter;
import com.ralreno.crmpd.core.ijdbc.util.BasicDataSource;
import com.ralreno.crmpd.core.ijdbc.util.ChnDes;
import com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils;
import com.ralreno.crmpd.core.ijdbc.util.DateUtils;
import com.ralreno.crmpd.core.util.ConfigPro;

import java.sql.*;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

/** The JDBC helpers (ijdbc.properties) on the seeded H2 database. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext-dao.xml")
public class IjdbcTest {

	@Test
	public void sqlFindStringRowListPage() throws Exception {
		SqlFind sf = new SqlFind();
		// findString returns the first column of the one matching row, as text.
		assertEquals("北京供应商", sf.findString("select provider_name from product_provider where provider_id = 1"));
		// findRow returns every column as a String. The date column comes back as "yyyy-MM-dd
		// HH:mm:ss".
		assertArrayEquals(new String[] {"3", "Guangzhou", "2022-12-31 23:59:58"},
				sf.findRow("select * from product_provider where provider_id = 3"));
		// Binds the value 1 to the placeholder of the next query. With "provider_id > 1", two of
		// the three seeded providers remain.
		sf.addParam(new SqlParameter(347865003, Integer.valueOf(1)));
		assertEquals(2, sf.findList("select provider_id from product_provider where provider_id > ?").size());
		// Clears the parameters added so far, so the value 1 is not bound to the page query, which
		// has no placeholder.
		sf.reset();
		// The asserted results show which rows are returned. Ordered ids are 1, 2 and 3, and the
		// page holds two rows starting with id 2, while getCount still gives the full count of 3.
		PageVo page = sf.findPage("select provider_id, provider_name from product_provider order by 1", 2, 3);
		assertEquals(3, page.getCount());
		assertEquals(2, page.getList().size());
		assertArrayEquals(new String[] {"2", "上海供应商"}, (String[]) page.getList().get(0));
		// A findRow query that matches all three rows must throw DataAccessException instead of
		// returning one of them.
		try {
			sf.findRow("select * from product_provider");
			fail("more than one row");
		} catch (DataAccessException expected) {
		}
	}

	@Test
	public void sqlChangeBindsDateStrings() {
		// A date parameter may be a full date-time string or eight digits only. The digit-only
		// form is stored at midnight, as the second read-back shows.
		String[] dates = {"2023-05-06 07:08:09", "20230506"};
		for (int i = 0; i < dates.length; i++) {
			SqlChange sc = new SqlChange();
			sc.addParam(new SqlParameter(347865003, Integer.valueOf(900 + i)));
			sc.addParam(new SqlParameter(347865007, "date" + i));
			sc.addParam(new SqlParameter(347865008, dates[i]));
			assertEquals(1, sc.execute("insert into product_provider values (?, ?, ?)"));
		}
		SqlFind sf = new SqlFind();
		assertEquals("2023-05-06 07:08:09", sf.findString("select create_date from product_provider where provider_id = 900"));
		assertEquals("2023-05-06 00:00:00", sf.findString("select create_date from product_provider where provider_id = 901"));
		// Row 900 is at 07:08:09 and row 901 at midnight, yet a literal built from 12:00:00 on the
		// same day matches only 901. So toOracleSimpleString keeps the day and drops the time.
		assertEquals("901", sf.findString("select provider_id from product_provider where create_date ="
				+ DateUtils.toOracleSimpleString(DateUtils.stringToDate("2023-05-06 12:00:00"))));
		// Removes both inserted rows, so the provider counts asserted elsewhere, such as 3 in the
		// page test, still hold.
		assertEquals(2, new SqlChange().execute("delete from product_provider where provider_id >= 900"));
	}

	@Test
	public void sqlChangeLeavesGivenConnectionOpen() throws Exception {
		Connection c = DataSourceUtils.getConnection();
		try {
			SqlChange sc = new SqlChange();
			sc.setConnection(c);
			String sql = "update product_provider set provider_name = provider_name where provider_id = 1";
			// Runs twice on the connection that was set. The second run succeeds only if the first
			// left that connection open. Setting the name to itself changes no data but still
			// counts one row.
			sc.execute(sql);
			assertEquals(1, sc.execute(sql));
			SqlFind sf = new SqlFind();
			sf.setConnection(c);
			// Same check for SqlFind: a second query on the caller's connection must still work.
			sf.findString("select provider_id from product_provider where provider_id = 1");
			assertEquals("1", sf.findString("select provider_id from product_provider where provider_id = 1"));
		} finally {
			// The test took the connection from DataSourceUtils, so the test closes it.
			c.close();
		}
	}

	/** H2 procedure: OUT parameters are the columns of the result row */
	public static ResultSet calc(Connection c, Integer x, Timestamp when, String out) {
		// H2 calls this static method as the body of the alias created below. Column X returns the
		// integer argument, W the timestamp argument, and R the computed text.
		org.h2.tools.SimpleResultSet rs = new org.h2.tools.SimpleResultSet();
		rs.addColumn("X", Types.INTEGER, 10, 0);
		rs.addColumn("W", Types.TIMESTAMP, 0, 0);
		rs.addColumn("R", Types.VARCHAR, 64, 0);
		// R is twice x, then "@", then the timestamp's toString; for example 21 gives "42@...". A
		// null x gives a null R.
		rs.addRow(x, when, x == null ? null : (x.intValue() * 2) + "@" + when);
		return rs;
	}

	@Test
	public void sqlProcedureWithDateParameter() {
		// "if not exists" lets the alias survive repeated runs against the same in-memory
		// database.
		new SqlChange().execute("create alias if not exists calc for '" + IjdbcTest.class.getName() + ".calc'");
		SqlProcedure sp = new SqlProcedure();
		sp.addParam(new SqlParameter(347865003, Integer.valueOf(21)));
		// A date string in "yyyyMMdd HH:mm:ss" form is parsed into the TIMESTAMP argument. Its
		// toString in R comes back as "2024-01-02 03:04:05.0", after 21 doubled to 42.
		sp.addParam(new SqlParameter(347865008, "20240102 03:04:05"));
		sp.addParam(new OutputParameter("R", Types.VARCHAR));
		// getProcedureOutObj returns the value of the OutputParameter named R, taken from the
		// result row of calc.
		assertEquals("42@2024-01-02 03:04:05.0", sp.getProcedureOutObj("calc"));
	}

	/**
	 * Named after a "{JAVA}" prefix in a user setting. Its value() supplies "sa", the user that
	 * reaches the seeded accounts.
	 */
	public static class SaUser implements ConfigPro {
		public String value() {
			return "sa";
		}
	}

	/**
	 * Points a fresh BasicDataSource at the same named in-memory H2 database in Oracle mode, so it
	 * sees the rows seeded through the Spring context. The count of accounts 1 to 3 is 3 only if
	 * the given user setting resolves to a working login.
	 */
	private int accounts(javax.sql.DataSource ds, String user) {
		((BasicDataSource) ds).setUrl("jdbc:h2:mem:ralreno;MODE=Oracle");
		((BasicDataSource) ds).setUsername(user);
		return Integer.parseInt(new SqlFind(ds).findString("select count(*) from account where acc_id <= 3"));
	}

	@Test
	public void dataSourcesWithPlainJavaAndDesSettings() throws Exception {
		assertSame(DataSourceUtils.getDataSource(), DataSourceUtils.getDataSource("main"));
		assertEquals(3, Integer.parseInt(new SqlFind().findString("select count(*) from account where acc_id <= 3")));
		// The "{JAVA}" form names SaUser, and the data source takes the user name from that class.
		assertEquals(3, accounts(new BasicDataSource(), "{JAVA}" + SaUser.class.getName()));
		// The key property has to be set before a "{DES}" value is resolved.
		System.setProperty(ChnDes.KEY_PROPERTY, "test-key-1");
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// Encrypts "sa" with DES/ECB/PKCS5Padding under the same key text, then writes the bytes
		// as two-digit lowercase hex. This is the form "{DES}" settings are expected in.
		c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("test-key-1".getBytes())));
		String hex = "";
		for (byte b : c.doFinal("sa".getBytes())) {
			hex += String.format("%02x", b);
		}
		assertEquals(3, accounts(new BasicDataSource(), "{DES}" + hex));
		// With the key property cleared, the same "{DES}" user must fail.
		System.clearProperty(ChnDes.KEY_PROPERTY);
		try {
			accounts(new BasicDataSource(), "{DES}" + hex);
			fail("no key, no decryption");
		} catch (RuntimeException expected) {
		}
		// setPassword must fail at once without a key, and its message must not repeat the hex it
		// was given.
		try {
			new BasicDataSource().setPassword("{DES}" + hex);
			fail("no key, no decryption");
		} catch (RuntimeException expected) {
			assertFalse(expected.getMessage().contains(hex));
		}
	}
}

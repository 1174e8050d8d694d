/*
 * Checks Currency's amount in words: the minus sign prefix, a single zero for skipped units as in
 * 1010 and 105000000, and both upper and lower numeral forms.
 */
package com.ralreno.crmpd.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CurrencyTest {

	@Test
	public void amountInWords() {
		assertEquals("负壹元伍角整", new Currency(-1.5).toChineseUpperCase());
		assertEquals("壹佰壹拾元整", new Currency(110).toChineseUpperCase());
		assertEquals("壹仟零壹拾元整", new Currency(1010).toChineseUpperCase());
		assertEquals("壹亿零伍佰万元整", new Currency(105000000).toChineseUpperCase());
		assertEquals("一万零五元三角整", new Currency(10005.3).toChineseLowerCase());
	}
}

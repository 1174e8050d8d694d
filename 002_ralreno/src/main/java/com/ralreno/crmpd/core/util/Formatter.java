/*
 * Converts between Date values and fixed-pattern strings, and renders numbers with two, four or
 * zero decimal places. Every shared SimpleDateFormat and DecimalFormat sits in a static field.
 * Each is used only inside static synchronized methods, which all lock Formatter.class, because
 * those formatter classes keep mutable internal state. The one unsynchronized method builds its
 * own formatter on each call. Parsing methods map null or blank input to null instead of throwing.
 */
package com.ralreno.crmpd.core.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;


public class Formatter {
	/**
	 * Each field is bound to one pattern, and captures the default locale and time zone in effect
	 * when the class loads.
	 */
	private static final SimpleDateFormat formatter1 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat formatter2 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private static final SimpleDateFormat formatter3 = new SimpleDateFormat(
			"yyyy-MM-dd HH");

	private static final SimpleDateFormat formatter4 = new SimpleDateFormat(
			"yyyy-MM-dd");

	private static final SimpleDateFormat formatterYM = new SimpleDateFormat(
			"yyyy-MM");

	private static final SimpleDateFormat formatterY = new SimpleDateFormat(
			"yyyy");

	private static final SimpleDateFormat formatterM = new SimpleDateFormat(
			"MM");

	private static final SimpleDateFormat formatterD = new SimpleDateFormat(
			"dd");

	private static final SimpleDateFormat formatterH = new SimpleDateFormat(
			"HH");

	private static final SimpleDateFormat formatterYM1 = new SimpleDateFormat(
			"yyyyMM");

	private static final SimpleDateFormat formatter5 = new SimpleDateFormat(
			"yyyy/MM");

	private static final SimpleDateFormat formatter6 = new SimpleDateFormat(
			"yyyy/MM/dd");

	/**
	 * DecimalFormat rounds HALF_EVEN by default and uses the default locale's decimal separator,
	 * so formatInt(2.5) gives "2" while formatInt(3.5) gives "4".
	 */
	private static final DecimalFormat currencyFormatter = new DecimalFormat(
			"0.00");

	private static final DecimalFormat numberFormatter = new DecimalFormat(
			"0.0000");

	private static final DecimalFormat intFormatter = new DecimalFormat("#");

	public static final synchronized Date formatYMD6(String date) throws ParseException {
		if (date == null || "".equals(date.trim())) {
			return null;
		}

		// parse reads from the first character and ignores trailing text, and the formatter is
		// lenient, so out-of-range fields such as month 13 roll over instead of failing; text that
		// does not start with yyyy/MM/dd throws ParseException.
		return new Date(formatter6.parse(date).getTime());
	}

	public static final synchronized String format5s(Date date) {
		return formatter5.format(date);
	}

	public static final synchronized Date format5d(String date) throws Exception {
		if (date == null || "".equals(date.trim())) {
			return null;
		}

		// Only year and month are read, so the result is the first day of that month at midnight.
		return new Date(formatter5.parse(date).getTime());
	}

	public static final synchronized String formatyMdHms(Date date) {
		return formatter1.format(date);
	}

	public static final synchronized Date formatyMdHms(String date) throws Exception {
		if (date == null || "".equals(date.trim())) {
			return null;
		}

		return new Date(formatter1.parse(date).getTime());
	}

	public static final synchronized String formatyMdHm(Date date) {
		return formatter2.format(date);
	}

	public static final synchronized String formatyMdH(Date date) {
		return formatter3.format(date);
	}

	public static final synchronized String formatyMd(Date date) {
		return formatter4.format(date);
	}

	public static final synchronized Date formatyMd(String date) throws ParseException {
		if (date == null || "".equals(date.trim())) {
			return null;
		}

		return new Date(formatter4.parse(date).getTime());
	}

	public static final synchronized String formatyM(Date date) {
		return formatterYM.format(date);
	}

	public static final synchronized String formatyM1(Date date) {
		return formatterYM1.format(date);
	}

	public static final synchronized String formaty(Date date) {
		return formatterY.format(date);
	}

	public static final synchronized String formatM(Date date) {
		return formatterM.format(date);
	}

	public static final synchronized String formatD(Date date) {
		return formatterD.format(date);
	}

	public static final synchronized String formatH(Date date) {
		return formatterH.format(date);
	}

	/**
	 * Needs no lock because it builds a fresh SimpleDateFormat for each call; an invalid pattern
	 * throws IllegalArgumentException.
	 */
	public static final String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Example: 3.14159 gives "3.14" and 7 gives "7.00".
	 */
	public static final synchronized String format2(double data) {
		return currencyFormatter.format(data);
	}

	/**
	 * The String overloads go through Double.parseDouble first, so non-numeric text throws
	 * NumberFormatException and null throws NullPointerException before any formatting.
	 */
	public static final synchronized String format2(String data) {
		return currencyFormatter.format(Double.parseDouble(data));
	}

	public static final synchronized String formatInt(String data) {
		return intFormatter.format(Double.parseDouble(data));
	}

	public static final synchronized String formatInt(double data) {
		return intFormatter.format(data);
	}

	/**
	 * Always four decimals: "0.5" gives "0.5000".
	 */
	public static final synchronized String format4(String data) {
		return numberFormatter.format(Double.parseDouble(data));
	}

	public static final synchronized String format4(double data) {
		return numberFormatter.format(data);
	}
}

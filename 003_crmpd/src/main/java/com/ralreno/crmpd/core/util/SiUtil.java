/*
 * Static helpers for a web layer: null-to-text conversion, number and money formatting, date
 * parsing and shifting, month bounds, reading whitespace-separated config files, masking names and
 * ID numbers, padding, and random key generation. Most text helpers first pass input through
 * repNull, so null or blank values give an empty string instead of an exception. Each date helper
 * builds a new SimpleDateFormat or Calendar per call and uses the default locale and time zone.
 * The only shared state is the SecureRandom used by getRandKeys.
 */
package com.ralreno.crmpd.core.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class SiUtil {

	/**
	 * Created once when the class loads and read only by getRandKeys.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/** 将对象转为String */
	public static String repNull(Object param) {
		// null gives an empty string; any other object is rendered with toString and trimmed, so "
		// a " becomes "a".
		if (param == null) {
			return ("");
		}
		return (param.toString().trim());
	}

	/** 将对象转为String,如果为null或者为空返回&nbsp; */
	public static String repNullWithNBSP(Object param) {
		// Whitespace-only input also gives "&nbsp;"; otherwise the trimmed text is returned.
		if (repNull(param).equals(""))
			return ("&nbsp;");
		return (param.toString().trim());
	}

	/** 返回一个数组中是否含有某个特定元素 */
	public static boolean haveStr(String[] grp, String symbol) {
		boolean retFlag = false;
		// Both sides are trimmed before comparing, so " x" matches "x"; symbol and every array
		// element must be non-null.
		symbol = symbol.trim();
		for (int i = 0; i < grp.length; i++) {
			if (grp[i].trim().equals(symbol)) {
				retFlag = true;
				break;

			}// if
		}// for
		return retFlag;
	}

	/**
	 * 数字格式化
	 * @param num
	 * @param zeroNum
	 * @return
	 */
	public static String formatNumber(double num, int zeroNum) {
		// applyPattern replaces the pattern but keeps the default locale's symbols, so the decimal
		// separator may be a comma. Rounding is DecimalFormat's default half-even: 2.5 with
		// zeroNum 0 gives "2", while 3.5 gives "4".
		DecimalFormat form = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
		// The pattern is "0" followed by a dot and zeroNum zeros, so zeroNum 2 gives "0.00"; a
		// zero or negative zeroNum gives a whole number with no grouping.
		StringBuffer patBuf = new StringBuffer("0");
		if (zeroNum > 0) {
			patBuf.append(".");
			for (int i = 0; i < zeroNum; i++) {
				patBuf.append("0");
			}
		}
		form.applyPattern(patBuf.toString());
		return form.format(num).toString();
	}

	/**
	 * 格式化数字
	 * @param num
	 * @param zeroNum
	 * @return
	 */
	public static String formatNumber(Object num, int zeroNum) {
		// Blank input returns ""; non-blank input must be a String holding a decimal number,
		// because it is cast and passed to Double.parseDouble, which throws NumberFormatException
		// for other text.
		if (repNull(num).equals("")) {
			return "";
		}
		DecimalFormat form = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
		StringBuffer patBuf = new StringBuffer("0");
		if (zeroNum > 0) {
			patBuf.append(".");
			for (int i = 0; i < zeroNum; i++) {
				patBuf.append("0");
			}
		}
		form.applyPattern(patBuf.toString());
		return form.format(Double.parseDouble((String) num)).toString();
	}

	/**
	 * 格式化金额(分->元、保留两位小数)
	 * 
	 * @param money
	 * @return
	 */
	public static String formatMoney(Object money) {
		// Non-blank input must be a String holding an amount in cents.
		if (repNull(money).equals(""))
			return ("");
		return formatMoney(Double.valueOf((String) money).doubleValue());
	}

	/**
	 * 格式化金额(分->元 保留两位小数)
	 * 
	 * @param money
	 * @return
	 */
	public static String formatMoney(double money) {
		// Divides cents by 100 and keeps two decimals: 12345 gives "123.45" and 5 gives "0.05".
		return formatNumber(money / 100.00, 2);
	}

	/**
	 * 日期换行，将20041120091350->2004-11-20 09:13:50
	 * 
	 * @param dateStr
	 *            日期字符串
	 * @param inFormat
	 *            输入日期的格式 用法和SimpleDateFormat一样
	 * @param outFormat
	 *            输出日期的格式 用法和SimpleDateFormat一样
	 * @return 返回的日期格式化的字符串 比如 2004-12-01 15:23:24
	 */
	public static String formatDate(Object dateStr, String inFormat, String outFormat) {
		// When not blank, dateStr must be a String; a parse failure is printed and gives "" rather
		// than an exception.
		if (repNull(dateStr).trim().equals("")) {
			return "";
		}
		Date date = new Date();
		try {
			SimpleDateFormat parser = new SimpleDateFormat(inFormat);

			date = parser.parse((String) dateStr);

		} catch (ParseException e) {

			e.printStackTrace();
			return "";
		}
		SimpleDateFormat formatter = new SimpleDateFormat(outFormat);
		return formatter.format(date);
	}

	/**
	 * 日期格式化 include yyyy,yyyyMM,yyyyMMdd,yyyyMMddHHmmss
	 * 
	 * @param dateStr
	 *            日期格式字符串 比如 20041026
	 * @param outFormat
	 *            希望得到的格式 比如 yyyy-MM-dd
	 * @return 返回的日期格式化的字符串 比如 2004-12-01 15:23:24
	 */
	public static String formatDate(Object dateStr, String outFormat) {
		if (repNull(dateStr).trim().equals("")) {
			return "";
		}
		// Normalises input to the 14-character yyyyMMddHHmmss form: longer text is cut and shorter
		// text is padded with '0', so an 8-digit yyyyMMdd value gets six zeros and its time
		// becomes 00:00:00.
		String tmp = (String) dateStr;
		String Standard = "yyyyMMddHHmmss";
		int len = Standard.length();
		// l is measured before any truncation, so at most one of the two branches below runs.
		int l = tmp.length();
		if (l > len) {
			tmp = tmp.substring(0, len);
		}
		if (l < len) {
			for (; l < len; l++) {
				tmp = tmp + "0";
			}
		}
		return formatDate(tmp, Standard, outFormat);
	}

	/**
	 *返回的日期格式化的字符串
	 * 
	 * @param dateStr
	 *            日期
	 * @param inFormat
	 *            输入日期的格式 用法和SimpleDateFormat一样
	 * @param addFlag
	 *            针对哪一部分进行操作 y表示年
	 *            <p>
	 *            m表示月
	 *            <p>
	 *            d表示日
	 *            <p>
	 *            w表示周
	 * @param howmany
	 *            需要添加的数量
	 * @param outFormat
	 *            输出日期的格式 用法和SimpleDateFormat一样
	 * @return
	 */
	public static String addDate(Object dateStr, String inFormat, String addFlag, int howmany, String outFormat) {
		// Only null is handled here; an unparsable string, "" included, reaches the ParseException
		// branch and also returns "".
		if (dateStr == null) {
			return "";
		}
		Date date = new Date();
		try {
			SimpleDateFormat parser = new SimpleDateFormat(inFormat);
			date = parser.parse((String) dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		// Output uses the default locale, so month or day names in outFormat come out in that
		// language.
		return (new SimpleDateFormat(outFormat, Locale.getDefault())).format(addDate(date, addFlag, howmany));
	}

	private static Date addDate(Date date, String addFlag, int howmany) {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		cal.setTime(date);
		// Flags are case-sensitive; any value other than y, m, d or w leaves the date unchanged.
		// Calendar.add clamps the day, so the 31st of a month plus one month lands on the last day
		// of the next month, such as the 29th in a leap-year February.
		if (addFlag.equals("y"))
			cal.add(Calendar.YEAR, howmany);
		else if (addFlag.equals("m"))
			cal.add(Calendar.MONTH, howmany);
		else if (addFlag.equals("d"))
			cal.add(Calendar.DATE, howmany);
		else if (addFlag.equals("w"))
			cal.add(Calendar.WEEK_OF_YEAR, howmany);
		return cal.getTime();
	}

	/**
	 * Shifts the current moment and keeps its time of day.
	 */
	public static Date addToday(String addFlag, int howmany) {
		return addDate(new Date(), addFlag, howmany);
	}

	/**
	 * 返回的日期格式化的字符串
	 * 
	 * @param addFlag
	 *            针对哪一部分进行操作 y表示年
	 *            <p>
	 *            m表示月
	 *            <p>
	 *            d表示日
	 *            <p>
	 *            w表示周
	 * @param howmany
	 *            需要添加的数量
	 * @param outFormat
	 *            输出日期的格式 用法和SimpleDateFormat一样
	 * @return
	 */
	public static String addToday(String addFlag, int howmany, String outFormat) {
		return (new SimpleDateFormat(outFormat, Locale.getDefault())).format(addToday(addFlag, howmany));
	}

	/** 得到当前日期以yyyyMMdd格式显示 */
	public static String getCurrentDate() {
		// Gives eight digits with no separators.
		return getCurrentDate("yyyyMMdd");
	}

	/**
	 * 得到当前日期
	 * 
	 * @param format
	 *            输出格式 如yyyy需格式化为yyyy
	 * @return 当前日期string
	 */
	public static String getCurrentDate(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}

	private static Date _getFirstDayOfMonth(Date date) {
		// Only the day field changes; the time of day from date is kept.
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		day.set(Calendar.DATE, 1);// 设置为1号,当前日期既为本月第一天
		return day.getTime();
	}

	/**
	 * 得到date当月1号日期
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String getFirstDayOfMonth(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(_getFirstDayOfMonth(date));
	}

	/** 得到当月1号日期 */
	public static String getFirstDayOfCurrMonth(String format) {
		return getFirstDayOfMonth(new Date(), format);
	}

	private static Date _getLastDayOfMonth(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		// 取当月天数
		int lastDay = day.getActualMaximum(Calendar.DATE);
		// 最后一天
		Calendar lastDate = day;
		// lastDate refers to the same Calendar as day, not a copy. getActualMaximum accounts for
		// month length and leap years, giving 29 for a leap-year February.
		lastDate.set(Calendar.DATE, lastDay);
		return lastDate.getTime();

	}

	/**
	 * 得到date当月最后一天
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String getLastDayOfMonth(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(_getLastDayOfMonth(date));
	}

	/** 得到当月最后一天 */
	public static String getLastDayOfCurrMonth(String format) {
		return getLastDayOfMonth(new Date(), format);
	}

	/** 按行读取配置文件,并放入到ArrayList(按空格区分) */
	public static List readFile(String path, String name) {
		// The first line is split on whitespace runs into as many columns as it has; every later
		// line goes through parseString2Array2 into exactly three slots. A missing file gives an
		// empty list, and other read errors are printed and return the rows read so far.
		List tempList = new ArrayList();
		try {
			File read = new File(path, name);
			BufferedReader br = new BufferedReader(new FileReader(read));
			String temp = null;
			temp = br.readLine();
			tempList.add(SiUtil.parseString2Array3(temp));
			while (temp != null) {
				temp = br.readLine();
				if (temp != null) {
					tempList.add(SiUtil.parseString2Array2(temp));
				}
			}
			br.close();
			return tempList;
		} catch (FileNotFoundException e) {
			System.out.println(e);
		} catch (IOException e) {
			System.out.println(e);
		}
		return tempList;
	}

	/** 将数组转化成String以逗号分割并在元素前后加上单撇号如'abc','dfg','xyz' */
	public static String parseArray2String(String[] array) {
		// Each element is wrapped in single quotes with a trailing comma, and the last comma is
		// then cut: {"a","b"} gives 'a','b', and an empty array gives "".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			sb.append("'");
			sb.append(array[i]);
			sb.append("',");
		}
		String s = sb.toString();
		if (s.length() > 0)
			s = s.substring(0, s.length() - 1);
		return s;
	}

	/** 将List中特定的某一列数据转化为数组 */
	public static String[] parseList2Array(List fileList, int pos) {
		// Every row must be a String[]; a row too short for pos falls back to its first column, so
		// pos 3 on a three-column row reads column 0.
		String[] returnArr = new String[fileList.size()];
		for (int i = 0; i < fileList.size(); i++) {
			String[] tempArr = (String[]) fileList.get(i);
			int col = pos;
			if ((pos + 1) > tempArr.length) {
				col = 0;
			}
			returnArr[i] = tempArr[col];
		}
		return returnArr;
	}

	/** 将String按\\s+分割放入数组中 */
	public static String[] parseString2Array3(String s) {
		// Splitting with limit 0 drops trailing empty strings but keeps a leading one: " a  b "
		// gives ["", "a", "b"].
		Pattern p = Pattern.compile("\\s+");
		return p.split(s, 0);
	}

	/** 将String按空格分割放入数组中(最多取前三段) */
	public static String[] parseString2Array2(String s) {
		// The delimiters are the two characters in KEY, so tabs are not split on. The result
		// always has three slots: "a b c d" gives [a, b, c], and "a" gives [a, null, null].
		String KEY = " \u3000";
		String[] returnArray = new String[3];
		StringTokenizer tempStringTokenizer = new StringTokenizer(s, KEY, false);
		int i = 0;
		while (tempStringTokenizer.hasMoreTokens() && i < 3) {
			returnArray[i] = (String) tempStringTokenizer.nextElement();
			i++;
		}
		return returnArray;
	}

	/**
	 * 处理客户名称，只保留首字，其余以*代替
	 * 
	 * @param name
	 * @return
	 */
	public static String formatName(Object name) {
		// Keeps the first character and replaces each remaining one with a star, so a
		// three-character name becomes its first character plus "**"; a single character is
		// returned unchanged.
		String n = repNull(name);
		if ("".equals(n)) {
			return "";
		}
		String m = "";
		for (int i = 0; i < n.length() - 1; i++) {
			m = m + "*";
		}
		return n.substring(0, 1) + m;
	}

	/**
	 * 处理证件号码
	 * 
	 * @param cardNo
	 * @return
	 */
	public static String formatCardNo(Object cardNo) {
		String _cardNo = repNull(cardNo);
		if ("".equals(_cardNo)) {
			return "";
		}
		String m = "";
		int _length = _cardNo.length();
		// Keeps the first length/2 characters and adds length - length/2 stars, so the output is
		// as long as the input: "12345" keeps "12" and adds three stars, giving "12***".
		for (int i = 0; i < _length / 2; i++) {
			m = m + "*";
		}
		if (_length % 2 != 0) {
			m = m + "*";
		}
		return _cardNo.substring(0, _length / 2) + m;
	}

	public static List getList(Object obj) {
		// A List is returned as the same object; anything else, null included, is wrapped in a new
		// one-element list.
		if (obj instanceof List) {

			return (List) obj;
		}
		List list = new ArrayList();

		list.add(obj);

		return list;

	}

	/** 右补齐length长度向str字符串，均使用填补strType, length必须比源串长 */
	public static String fillRString(String str, int length, String strType) {
		int strlength = str.length();
		// strType is appended length - str.length() times, so a multi-character strType overshoots
		// length; a str already that long is returned unchanged.
		for (int i = 0; i < (length - strlength); i++) {
			str = str + strType;
		}
		return str;
	}

	/** 左补齐length长度向str字符串，均使用填补strType, length必须比源串长 */
	public static String fillLString(String str, int length, String strType) {
		String s = "";
		int strlength = str.length();
		// Uses the same count as fillRString but puts the padding in front: fillLString("7", 3,
		// "0") gives "007".
		for (int i = 0; i < (length - strlength); i++) {
			s = s + strType;
		}
		return s + str;
	}

	/** 生成一个intLength长度的大小写字母数字随机串(至少含两位数字) */
	public static String getRandKeys(int intLength) {
		String retStr = "";
		String strTable = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz"; // 58
		int len = strTable.length();
		boolean bRedraw = true;
		// Draws intLength characters and repeats the whole draw until at least two of them are
		// digits, so intLength must be at least 2 for the loop to finish. 10 of the 58 table
		// characters are digits.
		do {
			retStr = "";
			int count = 0;
			for (int i = 0; i < intLength; i++) {
				int intR = RANDOM.nextInt(len); // [0,len)
				char c = strTable.charAt(intR);
				if (('0' <= c) && (c <= '9')) {
					count++;
				}
				retStr += strTable.charAt(intR);
			}
			if (count >= 2) {
				bRedraw = false;
			}

		} while (bRedraw);

		return retStr;
	}

	/**
	 * Prints the masked five-digit sample, which comes out as 12***.
	 */
	public static void main(String[] args) {

		String m = "12345";
		System.out.println("-----------------=" + formatCardNo(m));
	}
}

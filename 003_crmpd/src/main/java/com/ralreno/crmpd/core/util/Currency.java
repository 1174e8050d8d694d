/*
 * Holds a money amount as a double rounded to two decimal places and renders it in three ways:
 * through a DecimalFormat pattern, as a whole count of fen, or as Chinese numeral text with 元, 角
 * and 分. The float, double and String constructors round to cents by multiplying by 100, rounding
 * and dividing back. Every arithmetic method goes through the double constructor, so its result is
 * rounded the same way. The Chinese forms split the amount into a truncated integer part, spelled
 * by the recursive dealInteger, and a two-digit cents part, spelled by dealDecimal. Arithmetic
 * returns new instances and leaves this one unchanged.
 */
package com.ralreno.crmpd.core.util;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * CRM全局通用工具
 */
public class Currency {

  /**
   * Upper bound checked by both Chinese conversion methods; amounts at or above it give a fixed
   * message instead of numerals.
   */
  private static final long MAX_VALUE = 10000000000L; // 100亿  

  /**
   * Kept at two decimal places by the rounding constructors and setCurrencyByCoin; the int and
   * long constructors store whole values unchanged.
   */
  private double amount = 0.0; //货币的数据

  /**
   * Gives at least one integer digit and exactly two decimals, so 5 prints as 5.00 and 0.5 as
   * 0.50.
   */
  private static final String DEFAULT_PATTERN = "###0.00"; //默认的格式化方式

  private String pattern = DEFAULT_PATTERN; //默认为当前默认的格式化方式

  /**
   * Index i holds the numeral for digit i, so dealInteger and dealDecimal can index these arrays
   * directly by digit value.
   */
  private String[] chineseLowerCaseNum = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
  private String[] chineseUpperCaseNum = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖", "拾"};
  /**
   * dealInteger uses index 1 for tens, 2 for hundreds, 3 for thousands, 4 for ten-thousands, 5 for
   * hundred-millions and 6 for 10^12.
   */
  private String[] chineseLowerCaseUnit = {"零", "十", "百", "千", "万", "亿", "兆"};
  private String[] chineseUpperCaseUnit = {"零", "拾", "佰", "仟", "万", "亿", "兆"};

  /**
   * 构造函数
   */
  public Currency() {
  }

  /**
   * 构造函数,以int型整数进行构造
   *
   * @param amount为int型整数
   */
  public Currency(int amount) {
    this.amount = amount;
  }

  /**
   * 构造函数,以long型整数进行构造
   *
   * @param amount为long型整数
   */
  public Currency(long amount) {
    this.amount = amount;
  }

  /**
   * 构造函数,以float型小数进行构造
   *
   * @param amount为float型小数
   */
  public Currency(float amount) {
    // Math.round on a float returns an int, so the product is rounded in float precision before
    // dividing back.
    this.amount = (double) (Math.round(amount * 100)) / 100;
  }

  /**
   * 构造函数,以double型小数进行构造
   *
   * @param amount为double型小数
   */
  public Currency(double amount) {
    // Rounds to cents: 3.14159 gives 314.159, rounded to 314, stored as 3.14.
    this.amount = (double) (Math.round(amount * 100)) / 100;
  }

  /**
   * 构造函数,以String进行构造
   *
   * @param amount为String类型参数
   */
  public Currency(String amount) throws Exception {
    try {
      // DecimalFormat.parse reads the number from the start of the string, and the result is
      // rounded to cents as in the double constructor; a ParseException is rethrown as a plain
      // Exception.
      this.amount = (double) (Math.round(new DecimalFormat("####.00").parse(amount).doubleValue() * 100)) / 100;
    } catch (ParseException pe) {
      throw new Exception("货币格式不正确！");
    }
  }

  //以分:形式的字符串数据设置货币实例的值
  public void setCurrencyByCoin(String amount) throws Exception {
    try {
      // Input is a whole number of fen: "1234" parses to 1234 and is stored as 12.34; any
      // fractional digits are dropped by intValue.
      this.amount = (double) new DecimalFormat("####").parse(amount).intValue() / 100;
    } catch (ParseException pe) {
      throw new Exception("货币格式不正确！");
    }
  }

  /**
   * 为该货币实例指定格式化样式
   *
   * @param pattern为格式化的样式,语法请参考java.text.DecimalFormat类
   */
  public void setFormatter(String pattern) {
    this.pattern = pattern;
  }

  /**
   * 返回该货币实例当前所指定格式化的数据
   */
  public String toString() {
    // A fresh DecimalFormat is built from the current pattern on each call, so setFormatter takes
    // effect at the next toString.
    return new DecimalFormat(pattern).format(amount);
  }

  /**
   * 返回分单位的字符串
   */
  public String toCoinString() {
    // Formats amount times 100 with no fraction digits, so 12.34 gives "1234", the form
    // setCurrencyByCoin reads back.
    return new DecimalFormat("#").format(amount * 100);
  }


  //处理一个数字所代表的中国汉文形式(1.小写 2.大写)
  private String dealInteger(long num, boolean isUpperCase) {

    // Spells num by recursion: each tier splits num at its place value and spells the high part
    // and its unit, then the remainder. It inserts the zero numeral when the remainder is shorter
    // than that tier would write, so 10005 gives 一万零五.
    String[] chineseNum = null; //代表数字的汉文
    String[] chineseUnit = null; //代表单位的汉文

    if (isUpperCase) {
      chineseNum = chineseUpperCaseNum;
      chineseUnit = chineseUpperCaseUnit;
    } else {
      chineseNum = chineseLowerCaseNum;
      chineseUnit = chineseLowerCaseUnit;
    }

    //1.判断数据是负数还是正数
    if (num < 0) {
      // A negative value is spelled as its magnitude with 负 in front: -12 gives 负一十二.
      return "负" + dealInteger(-num, isUpperCase);
    }

    //2.处理0~9
    if (num < 10) {
      return chineseNum[(int) num];
    }

    //3.处理11~19
    if (num > 10 && num < 20) {
      // 11 to 19 keep the leading one, so 11 gives 一十一.
      return chineseNum[1] + chineseUnit[1] + chineseNum[(int) (num % 10)];
    }

    //4.处理两位数(10,20~99)
    if (num < 100) {
      if (num % 10 == 0) {
        // Exact tens drop the unit digit: 20 gives 二十, and 10 also lands here as 一十.
        return chineseNum[(int) (num / 10)] + chineseUnit[1];
      } else {
        return chineseNum[(int) (num / 10)] + chineseUnit[1] + chineseNum[(int) (num % 10)];
      }
    }

    //5.处理三位数(100~999)
    if (num < 1000) {
      if (num % 100 == 0) {
        return chineseNum[(int) (num / 100)] + chineseUnit[2];
      } else {
        if (num % 100 < 10) {
          // A remainder under 10 leaves the tens place empty, so the zero numeral is inserted: 105
          // gives 一百零五, while 115 takes the next branch as 一百一十五.
          return chineseNum[(int) (num / 100)] + chineseUnit[2] + chineseNum[0] + dealInteger(num % 100, isUpperCase);
        } else {
          return chineseNum[(int) (num / 100)] + chineseUnit[2] + dealInteger(num % 100, isUpperCase);
        }
      }
    }

    //6.处理四位数(1000~9999)
    if (num < 10000) {
      if (num % 1000 == 0) {
        return chineseNum[(int) (num / 1000)] + chineseUnit[3];
      } else {
        if (num % 1000 < 100) {
          // 1005 gives 一千零五 and 1010 gives 一千零一十.
          return chineseNum[(int) (num / 1000)] + chineseUnit[3] + chineseNum[0] + dealInteger(num % 1000, isUpperCase);
        } else {
          return chineseNum[(int) (num / 1000)] + chineseUnit[3] + dealInteger(num % 1000, isUpperCase);
        }
      }
    }

    //7.处理万级数(一万~一亿之间)
    if (num < 100000000) {
      if (num % 10000 == 0) {
        // From this tier up the high part is itself spelled recursively, so 120000 gives 一十二万.
        return dealInteger(num / 10000, isUpperCase) + chineseUnit[4];
      } else {
        if (num % 10000 < 1000) {
          return dealInteger(num / 10000, isUpperCase) + chineseUnit[4] + chineseNum[0] + dealInteger(num % 10000, isUpperCase);
        } else {
          return dealInteger(num / 10000, isUpperCase) + chineseUnit[4] + dealInteger(num % 10000, isUpperCase);
        }
      }
    }

    //8.处理亿级数(一亿~一万亿之间)
    if (num < 1000000000000L) {
      if (num % 100000000 == 0) {
        return dealInteger(num / 100000000, isUpperCase) + chineseUnit[5];
      } else {
        if (num % 100000000 < 10000000) {
          return dealInteger(num / 100000000, isUpperCase) + chineseUnit[5] + chineseNum[0] + dealInteger(num % 100000000, isUpperCase);
        } else {
          return dealInteger(num / 100000000, isUpperCase) + chineseUnit[5] + dealInteger(num % 100000000, isUpperCase);
        }
      }
    }

    //9.处理兆级数(一万亿及以上)
    if (num % 1000000000000L == 0) {
      // The count of 10^12 is spelled recursively, so values of 10^16 and more still end in the 兆
      // unit.
      return dealInteger(num / 1000000000000L, isUpperCase) + chineseUnit[6];
    } else {
      if (num % 1000000000000L < 100000000) {
        return dealInteger(num / 1000000000000L, isUpperCase) + chineseUnit[6] + chineseNum[0] + dealInteger(num % 1000000000000L, isUpperCase);
      } else {
        return dealInteger(num / 1000000000000L, isUpperCase) + chineseUnit[6] + dealInteger(num % 1000000000000L, isUpperCase);
      }
    }
  }

  //处理小数部分(1.小写 2.大写)
  private String dealDecimal(int num, boolean isUpperCase) {
    num = Math.abs(num);

    String[] chineseNum = null;

    if (isUpperCase) {
      chineseNum = chineseUpperCaseNum;
    } else {
      chineseNum = chineseLowerCaseNum;
    }

    // num is a count of cents from 0 to 99: 0 gives an empty string, 5 gives 零角五分, 30 gives 三角 and
    // 45 gives 四角五分.
    if (num == 0) {
      return "";
    } else if (num < 10) {
      return chineseNum[0] + "角" + chineseNum[num] + "分";
    } else if (num % 10 == 0) {
      return chineseNum[num / 10] + "角";
    } else {
      return chineseNum[num / 10] + "角" + chineseNum[num % 10] + "分";
    }
  }

  //转换为数字的大写形式
  public String toChineseUpperCase() {
    if (amount >= MAX_VALUE) {
      return "超过最大的处理能力！";
    }
    //整数部分和小数部分分别转换
    long intSect =
      new Double(amount).longValue(); //取整数部分(向零取整,保留负号)
    int decimalSect =
      (int) Math.round((amount - intSect) * 100); //四舍五入取到小数点后两位

    // 1234.56 gives intSect 1234 and decimalSect 56, producing 壹仟贰佰叁拾肆元伍角陆分整.
    return dealInteger(intSect, true) + "元" + dealDecimal(decimalSect, true) + "整";
  }

  //转换为数字的小写形式
  public String toChineseLowerCase() {
    if (amount >= MAX_VALUE) {
      return "超过最大的处理能力！";
    }
    //整数部分和小数部分分别转换
    long intSect =
      new Double(amount).longValue(); //取整数部分(向零取整,保留负号)
    int decimalSect =
      (int) Math.round((amount - intSect) * 100); //四舍五入取到小数点后两位

    // Same steps as toChineseUpperCase, but with the lower-case tables.
    return dealInteger(intSect, false) + "元" + dealDecimal(decimalSect, false) + "整";
  }

  /**
   * 判断两个货币实例是否相等
   */
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof Currency)) {
      return false;
    }
    Currency o = (Currency) obj;
    // Compares only the stored amounts with ==; the format pattern plays no part.
    if (this.amount == o.amount) {
      return true;
    }
    return false;
  }

  /**
   * 求两个货币实例的和
   */
  public Currency add(Currency c) {
    // The sum passes through the double constructor, so it is rounded to cents.
    return new Currency(this.amount + c.amount);
  }

  /**
   * 求两个货币实例的差
   */
  public Currency substract(Currency c) {
    return new Currency(this.amount - c.amount);
  }

  /**
   * 求两个货币的乘积
   */
  public Currency mutiply(Currency c) {
    // Multiplies the two amounts: 1.50 times 2.25 is 3.375, stored as 3.38.
    return new Currency(this.amount * c.amount);
  }

  /**
   * 求两个货币实例的商
   */
  public Currency divide(Currency c) {
    return new Currency(this.amount / c.amount);
  }

  /**
   * The double overloads work the same way, with a plain number as the other operand.
   */
  public Currency add(double c) {
    return new Currency(this.amount + c);
  }

  public Currency substract(double c) {
    return new Currency(this.amount - c);
  }

  public Currency mutiply(double c) {
    return new Currency(this.amount * c);
  }

  public Currency divide(double c) {
    return new Currency(this.amount / c);
  }

  public double doubleValue() {
    return this.amount;
  }

  public Double asDouble() {
    return new Double(this.amount);
  }

  public Integer asInteger() {
    // intValue truncates toward zero: 12.99 gives 12 and -12.99 gives -12.
    return new Integer(new Double(this.amount).intValue());
  }
}

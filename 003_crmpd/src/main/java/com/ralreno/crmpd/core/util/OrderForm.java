/*
 * Splits a delimited string into records and groups them into nested lists. Records are separated
 * by "|_" and fields by "||". orderGroup sends three-field records to isLineOrder and two-field
 * records to onlyOrder, and both append to one groups list that is changed in place and returned.
 * isLineOrder groups by the third field and passes the other two to noLineOrder, which groups by
 * the first field and collects the second. Groups keep the order in which their keys first appear.
 */
package com.ralreno.crmpd.core.util;

import java.util.ArrayList;
import java.util.List;

public class OrderForm {


  //测试方法

  public static void main(String[] args) {
    List groups = new ArrayList();
    String orderData =
      "O2210030200000080||L2210030200000118||0|_O2210030200000080||L2210030200000119||0|_O2210030200000080||L2210030200000120||0|_O2210030200000082||L2210030200000121||0|_O2210030200000082||L2210030200000122||0|_";
    String otherData =
      "a1||22|_a2||23|_a3||24|_a1||25|_a2||26|_a1||27|_a3||28";
    OrderForm orderForm = new OrderForm();
    // Every record in this sample has 0 as its third field, so a single top group results, holding
    // two inner groups keyed by the first field.
    groups = orderForm.orderGroup(orderData);

    for (int i = 0; i < groups.size(); i++) {
      List groups_1 = new ArrayList();
      groups_1 = (List) groups.get(i);
      System.out.println(groups_1);
    }

    List otherGroups = new ArrayList();
    OrderForm orderForm2 = new OrderForm();
    // The groups come out as [a1, [22, 25, 27]], [a2, [23, 26]], [a3, [24, 28]].
    otherGroups = orderForm2.orderGroup(otherData);

    System.out.println("-------------------------------");

    for (int i = 0; i < otherGroups.size(); i++) {
      List groups_1 = new ArrayList();
      groups_1 = (List) otherGroups.get(i);
      System.out.println(groups_1);

    }

  }


  //有行号的处理方法


  private static List isLineOrder(String itemId, String itemValue, String lineId, List groups) {
    // Each top group has the shape [lineId, [[itemId, [values...]], ...]]. The loop stops at the
    // first group whose key equals lineId, or at the last group with no match, where it appends a
    // new group built from this single record.
    if (groups.size() >= 1) {
      for (int j = 0; j < groups.size(); j++) {
        List groups_1 = new ArrayList();
        groups_1 = (List) groups.get(j);
        if (lineId.equals(groups_1.get(0))) {
          List groups_1_1 = new ArrayList();
          groups_1_1 = (List) groups_1.get(1);
          // The inner list holds at least one entry here, because every top group is created with
          // one; noLineOrder adds nothing to an empty list.
          noLineOrder(itemId, itemValue, groups_1_1); //调用noLineOrder完成继续分组
          groups_1.set(1, groups_1_1);

          break;
        } else if (j != groups.size() - 1) {
          continue;
        } else {
          List groups_2 = new ArrayList();
          List groups_2_1 = new ArrayList();
          List groups_2_2 = new ArrayList();
          List groups_2_3 = new ArrayList();
          groups_2_1.add(itemId);
          groups_2_2.add(itemValue);
          groups_2_1.add(groups_2_2);
          groups_2_3.add(groups_2_1);
          groups_2.add(lineId);
          groups_2.add(groups_2_3);
          groups.add(groups_2);
          break;
        }
      }
    } else {
      // An empty groups list skips the loop, so the first record starts the first group.
      List groups_2 = new ArrayList();
      List groups_2_1 = new ArrayList();
      List groups_2_2 = new ArrayList();
      List groups_2_3 = new ArrayList();
      groups_2_1.add(itemId);
      groups_2_2.add(itemValue);
      groups_2_1.add(groups_2_2);
      groups_2_3.add(groups_2_1);
      groups_2.add(lineId);
      groups_2.add(groups_2_3);
      groups.add(groups_2);
    }
    return groups;
  }


  //无行号的处理方法

  private static List noLineOrder(String itemId, String itemValue, List groups_1_1) {

    // Same scan as isLineOrder, one level down: a matching itemId appends itemValue to that
    // entry's value list. Otherwise, after the last entry, a new [itemId, [itemValue]] entry is
    // appended.
    for (int i = 0; i < groups_1_1.size(); i++) {
      List groups_1_1_1 = new ArrayList();
      groups_1_1_1 = (List) groups_1_1.get(i);
      if (itemId.equals(groups_1_1_1.get(0))) {
        List groups_1_1_1_2 = new ArrayList();
        groups_1_1_1_2 = (List) groups_1_1_1.get(1);
        groups_1_1_1_2.add(itemValue);
        groups_1_1_1.set(1, groups_1_1_1_2);
        break;
      } else if (i != groups_1_1.size() - 1) {
        continue;
      } else {
        List groups_1_1_2_0 = new ArrayList();
        List groups_1_1_2_1 = new ArrayList();
        groups_1_1_2_0.add(itemId);
        groups_1_1_2_1.add(itemValue);
        groups_1_1_2_0.add(groups_1_1_2_1);
        groups_1_1.add(groups_1_1_2_0);
        break;
      }

    }
    return groups_1_1;
  }


  //封装一个方法进行对指定格式包含的数据进行分组
  //formData格式: 订单标识||行标识||行顺序|_订单标识||行标识||行顺序|_

  public List orderGroup(String formData) { //多分组
    List groups = new ArrayList();  //存放分完组的所有订单

    // split drops trailing empty strings, so a closing "|_" leaves no empty record; an empty
    // record elsewhere splits into one field and is skipped.
    String[] order = formData.split("\\|\\_");  //以"|_"将所有订单分割成单个订单
    for (int i = 0; i < order.length; i++) {  //使用循环对订单进行分组筛选
      // A record with one field, or with more than three, matches neither branch and is skipped.
      String[] order_1 = order[i].split("\\|\\|"); //分割出订单中对应的标识、行、行顺序
      if (order_1.length == 3) { //筛除有效参数小于3的数据,所有订单数据都是以3个有序元素形成的数据

        isLineOrder(order_1[0], order_1[1], order_1[2], groups); //调用isLineOrder完成分组

      } else if (order_1.length == 2) {//筛除有效参数小于2的数据(有些项目数据信息中不含行号)

        onlyOrder(order_1[0], order_1[1], groups); //调用onlyOrder完成分组

      }
    }
    return groups;
  }


  //只有标识和值(无行号)的处理方法


  private static List onlyOrder(String itemId, String itemValue, List groups) {
    // Groups here have the flat shape [itemId, [values...]]; values are appended in input order
    // and duplicates are kept.
    if (groups.size() >= 1) {
      for (int j = 0; j < groups.size(); j++) {
        List groups_1 = new ArrayList();
        groups_1 = (List) groups.get(j);
        if (itemId.equals(groups_1.get(0))) {
          List groups_1_1 = new ArrayList();
          groups_1_1 = (List) groups_1.get(1);
          groups_1_1.add(itemValue);
          groups_1.set(1, groups_1_1);

          break;
        } else if (j != groups.size() - 1) {
          continue;
        } else {
          List groups_2 = new ArrayList();
          List groups_2_1 = new ArrayList();
          groups_2.add(itemId);
          groups_2_1.add(itemValue);
          groups_2.add(groups_2_1);
          groups.add(groups_2);
          break;
        }
      }
    } else {
      List groups_2 = new ArrayList();
      List groups_2_1 = new ArrayList();
      groups_2.add(itemId);
      groups_2_1.add(itemValue);
      groups_2.add(groups_2_1);
      groups.add(groups_2);
    }
    return groups;
  }
}

/*
 * Lays out a list of ElementBean controls as an HTML table and wraps rows once the used cell count
 * reaches cell. Callers add elements in display order with addElement and then call genHtml. Each
 * visible element gets a label cell and a control cell, while hidden and button elements are
 * written inline into whichever cell is open. Label text is escaped here, and the control markup
 * comes from ElementBean.toHtml.
 */
package com.ralreno.crmpd.core.util.dyJsp;

import java.util.ArrayList;

public class DyBean {

	/**
	 * Holds elements in insertion order, which is the order genHtml renders them.
	 */
	private ArrayList<ElementBean> arr;

	/** ###########属性设置############ */
	/** 一行几个单元格 */
	private int cell = 2;

	public int getCell() {
		return cell;
	}

	public void setCell(int cell) {
		this.cell = cell;
	}

	/** 构造函数 */
	public DyBean() {
		arr = new ArrayList<ElementBean>();
	}

	public void addElement(ElementBean bean) {
		arr.add(bean);
	}

	/** 判断是否单独元素 */
	private boolean isCloseTDEle(int eleType) {
		// Only hidden and button types are rendered without their own th/td pair.
		boolean t = true;
		if (eleType == ElementTypeConfig.hidden)
			t = false;
		if (eleType == ElementTypeConfig.button)
			t = false;
		return t;
	}

	/** 是否含有非隐藏元素 */
	public boolean hasHtml() {

		// An empty list gives false, and buttons count as visible here.
		boolean t = false;
		for (int i = 0; i < arr.size(); i++) {
			if (arr.get(i).getEleType() != ElementTypeConfig.hidden) {
				t = true;
				break;
			}
		}
		return t;
	}

	/**
	 * tdNum counts one cell for the label plus controlCols for the control, so with the default
	 * cell of 2 and colspan 1 each element fills a row by itself.
	 */
	public String genHtml() {
		StringBuffer buf = new StringBuffer(80);
		buf.append("<table>");
		int tdNum = 0;
		for (int i = 0; i < arr.size(); i++) {
			ElementBean b = arr.get(i);

			if (i != 0) {
				// A full row (tdNum at least cell) is closed before each visible, non-placeholder
				// element except the first. With cell 4 and colspan 1, the third element sees
				// tdNum 4 and starts a new row.
				if (isCloseTDEle(b.getEleType())) {
					if (b.getControlCols() != 0) {// 如果不是占位，结束当前行
						if ((tdNum - cell) >= 0) {
							buf.append("</tr><tr>");
							tdNum = 0;
						}
					}
				}
			}

			if (i == 0) {
				buf.append("<tr>");
			}
			// Elements with controlCols 0 are placeholders and output nothing.
			if (b.getControlCols() != 0) {
				if (isCloseTDEle(b.getEleType())) {

					// 输出标签名称
					buf.append("<th>");
					tdNum++;
					// Required labels get a red star, and nbsp elements get an empty th with no
					// label or colon.
					if ("Y".equals(b.getMustInput())) {
						if (b.getEleType() != ElementTypeConfig.nbsp)// 避免&nbsp输出“：”
							buf.append("<span class=\"red\">*" + escapeHtml(b.getLabelName()) + "：</span>");
					} else {
						if (b.getEleType() != ElementTypeConfig.nbsp)// 避免&nbsp输出“：”
							buf.append(escapeHtml(b.getLabelName()) + "：");
					}
					buf.append("</th>");
					// 输出元素
					if (isCloseTDEle(b.getEleType())) {
						if (b.getControlCols() != 0) {
							buf.append("<td" + " colspan=\"" + b.getControlCols() + "\">");
						}
					}
					tdNum += b.getControlCols();
					buf.append(b.toHtml());
				}
			}
			if (!isCloseTDEle(b.getEleType())) {
				buf.append(b.toHtml());
			}
			// 最后输出每行结束标记
			if (i != (arr.size() - 1)) {
				ElementBean n = arr.get(i + 1);
				if (n.getControlCols() != 0) {
					// 结束当前行
					if (isCloseTDEle(n.getEleType())) {
						if (i == 0 && (!isCloseTDEle(b.getEleType()) || b.getControlCols() == 0)) {

							buf.append(" ");
						} else {

							buf.append("</td>");
						}
					}

				}
			} else {
				buf.append("</td></tr>");
			}

		}
		buf.append("</table>");
		return buf.toString();
	}

	/** 对文本做HTML转义 */
	private static String escapeHtml(String s) {
		// null becomes the text "null", and the five markup characters are replaced, so a<b gives
		// a&lt;b.
		String v = String.valueOf(s);
		StringBuilder sb = new StringBuilder(v.length() + 16);
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Demo that renders four sample elements with cell 6 to standard output.
	 */
	public static void main(String[] args) {
		DyBean bean = new DyBean();
		bean.setCell(6);
		for (int i = 0; i < 4; i++) {
			ElementBean ele = new ElementBean();
			/** 对应的btn和下拉框 */
			String[][] arrayData = { { "1", "kkk", "测试1", "v_name='1111'" }, { "2", "jjj", "测试2", "v_name='1211'" } };
			ele.setArrayData(arrayData);
			/** 增加控制属性 */
			ele.setAttrStr(" onclick='alert(this.value);'  style='width:100px;' ");
			/** 增加class应用 */
			ele.setCssClass("forInt");
			/** 占用的列数 */
			ele.setControlCols(1);
			/** 占用的行数 */
			ele.setControlRows(1);
			/** 默认值 */
			ele.setDefaultValue("默认值");
			/** ID */
			ele.setEleId("1234");
			/** name */
			ele.setEleName("custName");
			/** 字符大小 */
			ele.setEleSize("30");
			/** 元素类型 */
			if (i == 0)
				ele.setEleType(11);
			if (i == 1)
				ele.setEleType(19);
			if (i == 2)
				ele.setEleType(10);
			if (i == 3)
				ele.setEleType(19);

			/** 标签名称 */
			ele.setLabelName("客户姓名");
			/** 最大长度 */
			ele.setMaxLength("100");
			/** 是否必须输入 */
			ele.setMustInput("Y");
			/** 是否只读 */
			ele.setReadonly("Y");
			/** 参考元素id */
			ele.setRelaElementId("-1");
			/** 备注 */
			ele.setRemark("备注");
			/** 值来源方式 */
			ele.setValueSourceFlag("1");
			ele.setValueSourceContent("sqlID");
			ele.setValueSourceFunc("sPubSelect");
			/** 加到bean */
			bean.addElement(ele);
		}
		System.out.print(bean.genHtml());
	}

}

/*
 * Describes one form control, including its type, name, label, value, layout span and option rows,
 * and renders it as an HTML fragment. DyBean reads the label, mustInput, controlCols and eleType
 * to build the surrounding table, and calls toHtml for the control itself. toHtml first builds a
 * shared attribute string in createAttr and then chooses markup by eleType. For checkbox, radio
 * and select, each arrayData row becomes its own input or option.
 */
package com.ralreno.crmpd.core.util.dyJsp;

import com.ralreno.crmpd.core.util.SiUtil;

public class ElementBean {
	/** 构造函数 */
	public ElementBean() {
		// Text fields start as "" and mustInput as "N"; eleName and eleSize get "" from their
		// initialisers, and arrayData stays null until it is set.
		this.eleId = "";
		this.attrStr = "";
		this.defaultValue = "";
		this.cssClass = "";
		this.readonly = "";
		this.relaElementId = "";
		this.valueSourceFlag = "";
		this.valueSourceFunc = "";
		this.valueSourceContent = "";
		this.remark = "";
		this.labelName = "";
		this.maxLength = "";
		this.mustInput = "N";
	}

	private String eleName = "";
	private int eleType = ElementTypeConfig.text;
	private String eleSize = "";
	private String eleId;
	private String attrStr;
	private String defaultValue;
	private String cssClass;
	private String readonly;
	private String relaElementId;
	private String valueSourceFlag;
	private String valueSourceFunc;
	private String valueSourceContent;
	private String remark;
	private String labelName;
	private String maxLength;
	/**
	 * controlCols becomes the td colspan in DyBean, where 0 makes the element a placeholder that
	 * renders nothing.
	 */
	private int controlCols = 1;
	private int controlRows = 1;
	private String mustInput;
	/**
	 * Each row holds a value, a name, label text and a raw attribute string, read by toHtml at
	 * indexes 0 to 3.
	 */
	private String[][] arrayData;

	public String[][] getArrayData() {
		return arrayData;
	}

	public void setArrayData(String[][] arrayData) {
		this.arrayData = arrayData;
	}

	public String getMustInput() {
		return mustInput;
	}

	public void setMustInput(String mustInput) {
		this.mustInput = mustInput;
	}

	/** 生成所有的属性 */
	private String createAttr() {
		StringBuffer attrStr = new StringBuffer(80);
		// This appends to the stored cssClass, so every toHtml call on a required element adds "
		// required" once more.
		if ("Y".equals(this.mustInput)) {
			this.cssClass += " required";
		}
		// Every value except attrStr is escaped. attrStr is inserted as given so it can carry
		// extra attributes such as onclick. title is quoted with single quotes, which escapeHtml
		// also encodes.
		attrStr.append("name=\"" + escapeHtml(this.eleName) + "\"  maxLength=\"" + escapeHtml(this.maxLength) + "\" size=\"" + escapeHtml(this.eleSize) + "\" " + this.attrStr + " class=\"" + escapeHtml(this.cssClass) + "\" value=\"" + escapeHtml(this.defaultValue) + "\"  title='" + escapeHtml(this.remark) + "' ");
		// 一些自定义属性
		attrStr.append(" v_elementId=\"" + escapeHtml(this.eleId) + "\"");
		// The v_ attributes repeat the configuration fields on the element itself.
		attrStr.append(" v_relaElementId=\"" + escapeHtml(this.relaElementId) + "\"");
		attrStr.append(" v_valueSourceId=\"" + escapeHtml(this.valueSourceFlag) + "\"");
		attrStr.append(" v_valueSourceFunc=\"" + escapeHtml(this.valueSourceFunc) + "\"");
		attrStr.append(" v_valueSourceContent=\"" + escapeHtml(this.valueSourceContent) + "\"");
		attrStr.append(" v_confRemark=\"" + escapeHtml(this.remark) + "\"");
		attrStr.append(" v_labelName=\"" + escapeHtml(this.labelName) + "\"");
		attrStr.append(" v_readonly=\"" + escapeHtml(this.readonly) + "\"");

		// readonly must not be null. Any letter case of "y" adds the readonly attribute, whereas
		// mustInput only matches an exact "Y".
		if (this.readonly.equalsIgnoreCase("y")) {
			attrStr.append(" readonly ");
		}

		return attrStr.toString();
	}

	/** 对文本做HTML转义 */
	private static String escapeHtml(String s) {
		// null renders as the text "null".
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

	/** 组装html */
	public String toHtml() {
		// Built before the switch, so the cssClass change happens for every type, including types
		// whose markup ignores str.
		String str = createAttr();
		switch (this.eleType) {
		case ElementTypeConfig.button:
			return "<input type=\"button\" " + str + " />";
		case ElementTypeConfig.checkbox:
			// With no rows, a single checkbox carrying the shared attributes is returned.
			if (this.arrayData == null || this.arrayData.length == 0) {
				return "<input type=\"checkbox\" " + str + " />";
			} else {
				String temp = "";
				for (int i = 0; i < this.arrayData.length; i++) {

					// Null rows are skipped. A row with four or more entries uses its own value,
					// name and raw attributes followed by its escaped label, so
					// {"1","kkk","x","v_name='1'"} gives a checkbox with value 1 and name kkk
					// followed by x. Shorter rows fall back to the shared attributes.
					if (this.arrayData[i] != null) {
						if (this.arrayData[i].length >= 4) {
							temp += "<input type=\"checkbox\" value=\"" + escapeHtml(this.arrayData[i][0]) + "\"  name=\"" + escapeHtml(this.arrayData[i][1]) + "\" " + this.arrayData[i][3] + " />" + escapeHtml(this.arrayData[i][2]);
						} else {
							temp += "<input type=\"checkbox\" " + str + " />";
						}
					}
				}
				// If every row was null, temp is empty and one plain checkbox is returned instead.
				if (SiUtil.repNull(temp).equals("")) {
					return "<input type=\"checkbox\" " + str + " />";
				} else {
					return temp;
				}
			}

		case ElementTypeConfig.file:
			return "<input type=\"file\" " + str + " />";
		case ElementTypeConfig.hidden:
			return "<input type=\"hidden\" " + str + " />";
		case ElementTypeConfig.image:
			return "<input type=\"image\" " + str + " />";
		case ElementTypeConfig.password:
			return "<input type=\"password\" " + str + " />";
		case ElementTypeConfig.radio:
			if (this.arrayData == null || this.arrayData.length == 0) {
				return "<input type=\"radio\" " + str + " />";
			} else {
				String temp = "";
				for (int i = 0; i < this.arrayData.length; i++) {
					if (this.arrayData[i] != null) {
						// Radio rows follow the same rules as checkbox rows.
						if (this.arrayData[i].length >= 4) {
							temp += "<input type=\"radio\"  value=\"" + escapeHtml(this.arrayData[i][0]) + "\" name=\"" + escapeHtml(this.arrayData[i][1]) + "\" " + this.arrayData[i][3] + " />" + escapeHtml(this.arrayData[i][2]);
						} else {
							temp += "<input type=\"radio\" " + str + " />";
						}
					}
				}
				if (SiUtil.repNull(temp).equals("")) {
					return "<input type=\"radio\" " + str + " />";
				} else {
					return temp;
				}
			}
		case ElementTypeConfig.reset:
			return "<input type=\"reset\" " + str + " />";
		case ElementTypeConfig.submit:
			return "<input type=\"submit\" " + str + " />";
		case ElementTypeConfig.text:
			return "<input type=\"text\" " + str + " />";
		case ElementTypeConfig.select:
			if (this.arrayData == null || this.arrayData.length == 0) {
				return "<select " + str + " ></select>";
			} else {
				String temp = "";
				for (int i = 0; i < this.arrayData.length; i++) {
					if (this.arrayData[i] != null) {
						// Only rows with at least four entries become options; shorter and null
						// rows add nothing, so the select can end up empty.
						if (this.arrayData[i].length >= 4) {
							temp += "<option  value=\"" + escapeHtml(this.arrayData[i][0]) + "\" name=\"" + escapeHtml(this.arrayData[i][1]) + "\" " + this.arrayData[i][3] + ">" + escapeHtml(this.arrayData[i][2]) + "</option>";
						} else {
							temp += "";
						}
					}
				}
				return "<select " + str + " >" + temp + "</select>";
			}
		case ElementTypeConfig.textarea:
			// defaultValue goes into the value attribute, not between the tags.
			return "<textarea " + str + " ></textarea>";
		case ElementTypeConfig.textNode:
			return "<textNode " + str + " ></textNode>";
		case ElementTypeConfig.nbsp:
			return "&nbsp;";
		case ElementTypeConfig.defaultValue:
			// Shows defaultValue as escaped text framed by non-breaking spaces.
			return "&nbsp;" + escapeHtml(this.defaultValue) + "&nbsp;";
		case ElementTypeConfig.span:
			return "<span " + str + " >" + escapeHtml(this.defaultValue) + "</span>";
		case ElementTypeConfig.th:
			return "&nbsp;";
		case ElementTypeConfig.td:
			return "&nbsp;";
		case ElementTypeConfig.href:
			return "<a " + str + " >" + escapeHtml(this.defaultValue) + "</a>";
		default:
			// An unknown eleType produces a message naming the value instead of markup.
			return "元素类型配置错误【eleType=" + this.eleType + "】，请检查数据库配置！";
		}
	}

	/** ###########属性设置############ */
	/** 元素样式 */
	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		// Replaces any " required" suffix that createAttr added earlier.
		this.cssClass = cssClass;
	}

	/** 是否只读 */
	public String getReadonly() {
		return readonly;
	}

	/**
	 * Must not be null, because createAttr calls equalsIgnoreCase on it.
	 */
	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	/** 关联元素ID */
	public String getRelaElementId() {
		return relaElementId;
	}

	public void setRelaElementId(String relaElementId) {
		this.relaElementId = relaElementId;
	}

	/** 值来源方法 */
	public String getValueSourceFunc() {
		return valueSourceFunc;
	}

	public void setValueSourceFunc(String valueSourceFunc) {
		this.valueSourceFunc = valueSourceFunc;
	}

	/** 值来源内容 */
	public String getValueSourceContent() {
		return valueSourceContent;
	}

	public void setValueSourceContent(String valueSourceContent) {
		this.valueSourceContent = valueSourceContent;
	}

	/** 备注内容 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** 标签名称 */
	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	/** name */
	public String getEleName() {
		return eleName;
	}

	public void setEleName(String eleName) {
		this.eleName = eleName;
	}

	/** 字符大小 */
	public String getEleSize() {
		return eleSize;
	}

	public void setEleSize(String eleSize) {
		this.eleSize = eleSize;
	}

	/** ID */
	public String getEleId() {
		return eleId;
	}

	public void setEleId(String eleId) {
		this.eleId = eleId;
	}

	/** 元素类型 */
	public int getEleType() {
		return eleType;
	}

	public void setEleType(int eleType) {
		// Any int is accepted here; values without a case in toHtml render as an error message.
		this.eleType = eleType;
	}

	/** 增加控制属性 */
	public String getAttrStr() {
		return attrStr;
	}

	/**
	 * createAttr inserts this unescaped into the tag.
	 */
	public void setAttrStr(String attrStr) {
		this.attrStr = attrStr;
	}

	/** 默认值 */
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/** 最大长度 */
	public String getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(String maxLength) {
		this.maxLength = maxLength;
	}

	/** 占用的列数 */
	public int getControlCols() {
		return controlCols;
	}

	/**
	 * 0 turns the element into a placeholder in DyBean.genHtml.
	 */
	public void setControlCols(int controlCols) {
		this.controlCols = controlCols;
	}

	/** 占用的行数 */
	public int getControlRows() {
		return controlRows;
	}

	public void setControlRows(int controlRows) {
		this.controlRows = controlRows;
	}

	/** 值来源方式 */
	public String getValueSourceFlag() {
		return valueSourceFlag;
	}

	/**
	 * Rendered as the v_valueSourceId attribute.
	 */
	public void setValueSourceFlag(String valueSourceFlag) {
		this.valueSourceFlag = valueSourceFlag;
	}

}

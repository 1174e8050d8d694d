/*
 * Mutable request bean for a code table lookup; toXML serializes the field values current at call
 * time through SerialTool, so fields must be set first.
 */
package com.ralreno.jcf.service;

/**
 * JCF码表请求：表名、条件、值字段和文本字段的序号（从1起）
 */
public class CodeNameDTO {
    private String table;
    private String where;
    /**
     * Unset, both positions stay 0, which is below the first valid position 1.
     */
    private int valueField;
    private int textField;

    public String getTable() {
        return table;
    }
    public void setTable(String table) {
        this.table = table;
    }
    public String getWhere() {
        return where;
    }
    public void setWhere(String where) {
        this.where = where;
    }
    public int getValueField() {
        return valueField;
    }
    public void setValueField(int valueField) {
        this.valueField = valueField;
    }
    public int getTextField() {
        return textField;
    }
    public void setTextField(int textField) {
        this.textField = textField;
    }

    public String toXML() {
        return SerialTool.Serializate(this);
    }
}

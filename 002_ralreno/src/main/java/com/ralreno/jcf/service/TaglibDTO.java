/*
 * Mutable request bean for a data tag call; toXML serializes whatever the fields hold at call time
 * through SerialTool, so fields must be set first and unset ones go out as null.
 */
package com.ralreno.jcf.service;

/**
 * JCF数据标签请求：数据库名、statement ID、参数，分页参数{页号,每页数}，多事务提交的ID和类型
 */
public class TaglibDTO {
    private String dbName;
    private String id;
    private Object para;
    /**
     * Stored by reference, as are ids and types, so later changes to the caller's array appear in
     * the next toXML output.
     */
    private int[] paging;
    private String[] ids;
    private String[] types;

    public String getDbName() {
        return dbName;
    }
    public void setDbName(String dbName) {
        this.dbName = dbName;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public Object getPara() {
        return para;
    }
    public void setPara(Object para) {
        this.para = para;
    }
    public int[] getPaging() {
        return paging;
    }
    public void setPaging(int[] paging) {
        this.paging = paging;
    }
    public String[] getIds() {
        return ids;
    }
    public void setIds(String[] ids) {
        this.ids = ids;
    }
    public String[] getTypes() {
        return types;
    }
    public void setTypes(String[] types) {
        this.types = types;
    }

    public String toXML() {
        return SerialTool.Serializate(this);
    }
}

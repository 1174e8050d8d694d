/*
 * Plain holder for a data tag reply: rtn carries a result of any type, while rtnCode and rtnMsg
 * carry status text; nothing is checked or defaulted.
 */
package com.ralreno.jcf.service;

/**
 * JCF数据标签返回：结果、返回码、返回信息
 */
public class TaglibRtnDTO {
    private Object rtn;
    private String rtnCode;
    private String rtnMsg;

    public Object getRtn() {
        return rtn;
    }
    public void setRtn(Object rtn) {
        this.rtn = rtn;
    }
    public String getRtnCode() {
        return rtnCode;
    }
    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }
    public String getRtnMsg() {
        return rtnMsg;
    }
    public void setRtnMsg(String rtnMsg) {
        this.rtnMsg = rtnMsg;
    }
}

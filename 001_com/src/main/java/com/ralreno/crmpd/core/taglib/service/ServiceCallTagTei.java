/*
 * Declares the one scripting variable that ServiceCallTag exposes, with the tag's own default name
 * "bean" and type java.lang.Object unless a type attribute is given; scope "end" makes it AT_END,
 * while "nest" or no scope makes it NESTED.
 */
package com.ralreno.crmpd.core.taglib.service;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * 为ServiceCallTag声明脚本变量
 */
public class ServiceCallTagTei extends TagExtraInfo {
	public ServiceCallTagTei(){
		super();
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.TagExtraInfo#getVariableInfo(javax.servlet.jsp.tagext.TagData)
	 */
	public VariableInfo[] getVariableInfo(TagData data) { 
		VariableInfo [] v=new VariableInfo[1]; 
		String nname=data.getAttributeString("name");
		if(nname==null)
			nname="bean";
		
		String sname=data.getAttributeString("scope");
		int iscope=-1;
		if(sname==null)
			sname="nest";
		
		// Any scope value other than these two leaves iscope at -1.
		if(sname.equals("end")) {iscope=VariableInfo.AT_END;}
		if(sname.equals("nest")){iscope=VariableInfo.NESTED;} 
		
		String type=data.getAttributeString("type");
		if (type ==null)
			type="java.lang.Object";
		v[0]=new VariableInfo(nname,type,true,iscope);
		return v;
	}
}

package com.ralreno.crmpd.core.taglib.code.support;

import com.ralreno.crmpd.core.cache.Cache;

import java.sql.SQLException;
import java.util.Map;

public class CodeListFactory{
	protected Cache codListCache = new Cache();
    private static CodeListFactory aFactorySingleton = new CodeListFactory();
    
    private CodeListFactory(){
    }
    
    public static CodeListFactory getInstance() {
        return aFactorySingleton;
    }
    
    public Map getCodeList(String table,String where,int valueField,int textField) throws SQLException {
    	String key = genKey(table,where,valueField,textField);
    	Map m = (Map) codListCache.get(key);
    	if ( m == null ) {
    		m = CodeListUtil.getCodeData(table,where,valueField,textField);    		
    		codListCache.add(key,m);
    	}          	
    	return m;
    }
    
    public Map reGetCodeList(String table,String where,int valueField,int textField) throws SQLException{
    	String key = genKey(table,where,valueField,textField);
    	Map m = CodeListUtil.getCodeData(table,where,valueField,textField);
    	codListCache.add(key,m);
    	return m;
    }
    private String genKey ( String table,String where ,int valueField , int textField) {
    	StringBuffer sb = new StringBuffer().append(table.toUpperCase());
    	if ( where != null && !"".equals(where)){
    		sb.append("_").append(where.toUpperCase());
    	}
    	sb.append("_").append(valueField).append("_").append(textField);
    	return sb.toString();
    } 
    public static void main(String[] args) {
    	System.out.println("理了理".toUpperCase());
    	String hh = "xxxx";
    	hh.replaceAll("'","");
    	System.out.println(hh.replaceAll("'",""));
	}
}

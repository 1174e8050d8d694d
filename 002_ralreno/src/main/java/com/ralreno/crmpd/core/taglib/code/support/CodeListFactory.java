/*
 * Serves code-table maps through one shared instance and keeps each loaded map in a Cache. The key
 * is built from the table, the condition and the two column positions. getCodeList loads through
 * CodeListUtil only when the key is not already cached. reGetCodeList always reloads and
 * overwrites the entry, so both methods rely on genKey producing the same key.
 */
package com.ralreno.crmpd.core.taglib.code.support;

import com.ralreno.crmpd.core.cache.Cache;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Map;

/**
 * 通用码表加载实现中加入了Cache机制。
 */
public class CodeListFactory 
{
	protected Cache codListCache=new Cache(); // 保存general Cache实例
	//------------------------------singleon instance----------------------------
	private static CodeListFactory aFactorySingleton = new CodeListFactory();

	private CodeListFactory()
	{				
	}

	/**
	 * Used to access the singleton factory.
	 *
	 * @return the single CodeListFactory instance
	 */
	public static CodeListFactory getInstance()
	{
		return aFactorySingleton;
	}
	/**
	 * 从数据表中取码表数据生成Map，优先从cache中读取，未命中时加载并放入cache.
	 * @throws SQLException
	 */
	public Map getCodeList(String tabName,String where,final int valueField,final int textField) throws SQLException,RemoteException
	{		
		// The same arguments always give the same key, so repeated calls share one loaded map.
		String key=this.genKey(tabName,where, valueField, textField);
		Map map =(Map)codListCache.get(key);
		if (map==null)
		{
		   map=CodeListUtil.getCodeData(tabName, where, valueField, textField);
		  codListCache.add(key, map);
		}

			return map;
			
	}
	/**
	 * 
	 * 无条件更新cache中的码表数据
	 * 
	 * @throws SQLException
	 */
	public Map reGetCodeList(String tabName,String where,final int valueField,final int textField) throws SQLException,RemoteException
	{		
		// There is no lookup first, so the stored entry is replaced even when one is present.
		String key=this.genKey(tabName,where, valueField, textField);		
			Map map=CodeListUtil.getCodeData(tabName, where, valueField, textField);
			codListCache.add(key, map);
			return map;
	}
	/**
	 * tabName must be non-null. For table "dept", no condition and columns 1 and 2, the key is
	 * "DEPT_1_2". With condition "a=1" it becomes "DEPT_A=1_1_2".
	 */
	private String genKey(String tabName,String where,int valueField,int textField)
	{
		StringBuffer sb=new StringBuffer().append(tabName.toUpperCase());
		//如果有where哥查询条件，则放到key中，保证key准确。
		if(where!=null&&!"".equals(where))
		{
			sb.append("_").append(where.toUpperCase());
		}					
		sb.append("_").append(valueField).append("_").append(textField);
		return sb.toString();
	}
	public static void main(String[] args) {
		System.out.println("理了理".toUpperCase());
		String hh="xxxx";
		hh.replaceAll("'", "");
		System.out.println(hh.replaceAll("'", ""));
	}

}

package com.ralreno.crmpd.core.taglib.code.support;

import com.ralreno.jcf.service.JCFAdapter;
import com.ralreno.jcf.service.TaglibRtnDTO;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 封装查询通用码表数据
 */
public class CodeListUtil {
	private static Log log = LogFactory.getLog(CodeListUtil.class);

	@SuppressWarnings("unchecked")
	public static Map getCodeData(String tabName,String where, final int valueField,final int textField)throws RemoteException {

		// The guard skips building the message when debug logging is off.
		if(log.isDebugEnabled())
		{
			log.debug(new StringBuilder("load table ").append(tabName).append(",valueField=").append(valueField).
					append(",textField=").append(textField).append(" where ").append(where).toString());
		}
		// The field indexes go to the remote call as strings. A RemoteException from it reaches
		// the caller unchanged.
		TaglibRtnDTO retDto = (TaglibRtnDTO)JCFAdapter.getCodeData(tabName,where,String.valueOf(valueField),String.valueOf(textField));
		
		// Returns the Map carried by the result without checking it.
		Map m = (Map)retDto.getRtn();

		return m;


	}
}

/*
 * Declares the data-access service that ComManager implements: per-call database selection by
 * dbName for queries, single and batch writes, multi-step updates, process nodes, code-table maps
 * and sequence values.
 */
package com.ralreno.crmpd.core.service;

import java.util.List;
import java.util.Map;

public interface IComManager {
	public Object queryForList(String dbName, String key,Object param,Object connection);

    public Object queryForObject(String dbName, String key,Object param,Object connection); 
	 
    /**
     * key, operType and param are parallel, with one entry per step.
     */
    public void updates(String dbName,String[] key,String[] operType,List param,Object connection);
	 
    public Object insert(String dbName, String key,Object param,Object connection);
		
    public Object delete(String dbName, String key, Object param,Object connection);
		
    public Object update(String dbName, String key, Object param,Object connection);
    
    public List buinessProcess(String dbName, List processNodes,Object connection);
    
    public Map getCodeData(String table,String where,int keyField,int valueField);
    
    public String queryForSeq(String dbName, String key);
}

/*
 * A step that receives a dao and then returns a result from process().
 */
package com.ralreno.crmpd.core.service;

import com.ralreno.crmpd.core.dao.IBaseDao;

/**
 * 流程节点处理接口
 * 
 *
 */
public interface IProcess {
	/**
	 * 设置dao
	 * @param baseDao
	 */
	public void setBaseDao(IBaseDao baseDao);
	public Object process();
}

package com.ralreno.crmpd.core.port;

/**
 * 支持转换类需要实现该接口 
 *
 */
public interface DocConverter {
	/**
	 * 获取文件转换后的文件路径
	 * @return
	 */
	public Object conver(String subPath,String fileName);
}

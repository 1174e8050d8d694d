/*
 * Writes the export data as tab-separated plain text, one line per String[] row, to the servlet
 * stream; empty data raises BusiException before the stream is fetched.
 */
package com.ralreno.crmpd.core.port.exp;

import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.exception.BusiException;

import java.io.IOException;

import javax.servlet.ServletOutputStream;

/**
 * 导出的文本文件
 */
public class ExcelExportText extends Export {

	/**
	 * 初始化 设置基本参数
	 */
	public void setParam() {
	}

	/**
	 * 写入数据
	 */
	public void write() throws BusiException {
		if ((data == null || data.size() < 1) && (data == null || data.size() < 1)){
			throw new BusiException("not fill data");
		}
		ServletOutputStream writer = getWriter();
		try {
			String[] dataArr = null;
			String tmpStr = null;
			for (int i = 0; i < data.size(); i++) {
				dataArr = (String[]) data.get(i);
				for (int j = 0; j < dataArr.length; j++) {
					tmpStr = dataArr[j];
					// Null or empty cells become a single space, and every cell, including the
					// last, is followed by a tab, so a row of n cells carries n tabs.
					if(tmpStr == null || "".equals(tmpStr)){
						tmpStr = " ";
					}
					writer.print(tmpStr);
					writer.print("\t");
				}
				writer.println();
			}
		} catch (IOException e) {
			throw new AppException("导出数据错误,", e);
		}
	}
}

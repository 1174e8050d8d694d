/*
 * Extends the HTML export with a totals row placed after the data. Its cells are spreadsheet SUM
 * formulas chosen by the "footer" request parameter.
 */
package com.ralreno.crmpd.core.port.exp;

import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.exception.BusiException;

import java.io.IOException;

import javax.servlet.ServletOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExcelExportTest extends ExcelExportHtml {
	private Log logger =LogFactory.getLog(getClass());
	public void write() throws BusiException {
		try {
			ServletOutputStream writer = getWriter();
			writer.println("<html><head>");
			writer.println("<meta http-equiv=Content-Type content=\"text/html; charset=GBK\">");
			writer.println("</head><body>");
			writer.println("<table width='100%' border='1' cellpadding='1' cellspacing='1' align='center'>");

			// 1.写入头部
			this.writerTitle(writer);

			// 2.写入列名
			this.writerHead(writer);

			// 3.输出数据
			this.writerData(writer);
			
			// 4.写入尾部数据
			this.writerFooter(writer);
			
			writer.println("</table>");
			writer.println("</body></html>");
		} catch (IOException e) {
			throw new AppException("导出数据错误,", e);
		}
	}
	
	protected void writerFooter(ServletOutputStream writer) throws BusiException {
		try {
			// The footer parameter must be present; a null value makes split throw, and only
			// IOException is caught here.
			req.getParameter("key");
			String footer = req.getParameter("footer");
			String[] temp = footer.split(",");
			
			StringBuffer sb = new StringBuffer("");
			int dataLen = this.data.size();
			// 求和区域的最后一行
			int lastRow = 5+dataLen-1;
			sb.append("<tr><td>合计:</td>"); 
			int len = temp.length;
			for (int i=0;i<len;i++) {
				// An entry containing "1" sums the column named by its first letter, and any other
				// entry gives a blank cell. Cells follow the "Total" label, so entry i sits in
				// column i+2.
				if (temp[i] == null ||temp[i].indexOf("1") == -1 ) {
					sb.append("<td>&nbsp;</td>");
				}else {
					String cell = temp[i].substring(0,1);
					sb.append("<td>=SUM(").append(cell).append(lastRow-dataLen+1).append(":").append(cell).append(lastRow).append(")").append("</td>");
				}
			}
			sb.append("</tr>");
			logger.info("打印尾部数据 sb="+sb.toString());
			writer.print(sb.toString());
		} catch (IOException e) {
			throw new AppException("导出尾部数据错误,", e);
		}
		
		

	}
	
	
	
}

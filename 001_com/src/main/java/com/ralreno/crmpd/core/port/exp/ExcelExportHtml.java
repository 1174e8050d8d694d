/*
 * Writes the export as an HTML table with a GBK charset declaration, a form that spreadsheet
 * programs can open as a workbook. write emits the page shell, then writerTitle, writerHead and
 * writerData in that order. All of them write to the servlet stream from getWriter and use the
 * title, head and data fields inherited from Export. I/O errors become AppException, and empty
 * data raises BusiException from writerData before the closing tags are written.
 */
package com.ralreno.crmpd.core.port.exp;

import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.exception.BusiException;
import com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils;

import java.io.IOException;
import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletOutputStream;

/**
 * 导出html格式的excel文件
 */
public class ExcelExportHtml extends Export {

	/**
	 * 初始化 设置基本参数
	 */
	public void setParam() {
	}

	/**
	 * 写入数据
	 */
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
			writer.println("</table>");
			writer.println("</body></html>");
		} catch (IOException e) {
			throw new AppException("导出数据错误,", e);
		}
	}

	/**
	 * 输出头部
	 */
	protected String pressHead(Object obj) {
		// Turns one header entry into a grey row. Text already starting with "<tr" or "<th" (in
		// any case) passes through as markup, other text or objects become one cell, and a List or
		// array becomes one cell per element. Header values are not escaped. An array must be a
		// String[], otherwise the cast throws.
		if (obj == null || "".equals(obj))
			return "";
		StringBuffer sb = new StringBuffer();
		if (obj instanceof java.lang.String) {

			// 如果自定义头部已经包含标签
			String tmpStr = ((String) obj).toLowerCase();
			if (tmpStr.startsWith("<tr") || tmpStr.startsWith("<th")) {
				return (String) obj;
			}
			sb
					.append("<tr bgColor='#CCCCCC' align='center' >\r\n<td>")
					.append(obj).append("</td>\r\n").append("</tr>\r\n");
		} else if (List.class.isAssignableFrom(obj.getClass())) {
			List list = (List) obj;
			sb.append("<tr bgColor='#CCCCCC' align='center' >\r\n");
			for (int i = 0; i < list.size(); i++) {
				sb.append("<td>").append(list.get(i)).append("</td>\r\n");
			}
			sb.append("</tr>\n");

		} else if (obj.getClass().isArray()) {
			String[] arr = (String[]) obj;

			sb.append("<tr bgColor='#CCCCCC' align='center' >\r\n");
			for (int i = 0; i < arr.length; i++) {
				sb.append("<td>").append(arr[i]).append("</td>\r\n");
			}
			sb.append("</tr>\r\n");
		} else {
			sb
			.append("<tr bgColor='#CCCCCC' align='center' >\r\n<td>")
			.append(obj).append("</td>\r\n").append("</tr>\r\n");
		}
		return sb.toString();
	}

	protected void writerHead(ServletOutputStream writer) throws BusiException {
		try {
			
			// No header rows means only the title and the data are written.
			if (head == null || head.size() < 1) {
				return;
			}
			Object obj = null;
			for (int i = 0; i < head.size(); i++) {
				obj = head.get(i);
				writer.print(pressHead(obj));
			}
		} catch (IOException e) {
			throw new AppException("导出数据头部错误,", e);
		}
	}
	protected void writerTitle(ServletOutputStream writer) throws BusiException {
		try {
			
			if (title == null || title.length()==0) {
				return;
			}
			// The title is printed as given, so it may carry its own rows or markup.
			writer.print(this.title);
			
		} catch (IOException e) {
			throw new AppException("导出头部数据错误,", e);
		}
	}
	
	protected void writerData(ServletOutputStream writer) throws BusiException {
		// Unlike head and title, data is required, and each element must be a String[] of cell
		// values.
		if (data == null || data.size() < 1) {
			throw new BusiException("not fill data");
		}
		try {
			String[] dataArr = null;
			String tmpStr = null;
			for (int i = 0; i < data.size(); i++) {
				dataArr = (String[]) data.get(i);
				
				writer.println("<tr>");
				for (int j = 0; j < dataArr.length; j++) {
					tmpStr = dataArr[j];
					tmpStr = tmpStr == null ? "" : tmpStr;
					writer.println("<td align='center'>");
					writer.println(escapeHtml(tmpStr));
					// 以0开头且不是小数的值后追加空格
					if (tmpStr.startsWith("0")
							&& !tmpStr.startsWith("0.")) {
						writer.println("&nbsp;");
					}
					writer.println("</td>");
				}
				writer.println("</tr>");
			}

		} catch (IOException e) {
			throw new AppException("导出数据错误,", e);
		}
	}

	/**
	 * Escapes the five HTML-special characters so that cell text cannot break the table markup.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Only opens and closes a database connection through DataSourceUtils.
	 */
	public static void main(String[] args) {
		Connection conn = DataSourceUtils.getConnection();
		DataSourceUtils.closeConnection(conn);
	}
}

/*
 * Drives a report export in a fixed order: expData stores the output stream, lets the subclass
 * prepare parameters through setParam, then fills title, head, data and footer from the request,
 * and finally calls the subclass's write, which reads those fields. setRequest must be called
 * before expData, since every default step reads req. By default the data comes from a
 * ValueListUtil query chosen by the "key" request parameter, using param as its arguments.
 * getWriter wraps the same stream so that text is written as GBK bytes.
 */
package com.ralreno.crmpd.core.port.exp;

import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.exception.BaseException;
import com.ralreno.crmpd.core.exception.BusiException;
import com.ralreno.crmpd.core.pagelist.ValueList;
import com.ralreno.crmpd.core.pagelist.ValueListUtil;
import com.ralreno.crmpd.core.port.Exp;
import com.ralreno.crmpd.core.util.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Title: Export.java
 * </p>
 * <p>
 * Description:数据导出
 * </p>
 * 
 */
public abstract class Export implements Exp {
	private static Log logger = LogFactory.getLog(Export.class);

	/** 请求对象 */
	protected HttpServletRequest req;

	/** 导出流对象 */
	protected OutputStream os;

	/** 导出的参数 */
	protected java.util.Map param;

	/** 导出的数据主体 */
	protected List data;

	/** 标题 */
	protected List head;

	/** 抬头 */
	protected String title;

	/** 报表脚注 */
	protected String footer;
	
	/** 拼接sql的参数，业务特殊才用到的 */
	protected Map queryParams ;

	/**
	 * 导出流数据
	 * @param os
	 *            输出流
	 * @throws BaseException
	 */
	public void expData(OutputStream os) throws BaseException {
		// Stored first so getWriter and write, which run later, both see this stream.
		this.os = os;

		// 设置参数
		setParam();

		// 取得标题
		this.title = exceTitle();

		// 取得head
		this.head = exceHead();

		// 取得导出数据
		this.data = execList();
		
		// 取得footer;
		this.footer = exceFooter();

		// 导出
		write();
	}

	/**
	 * 输入请求
	 * @param req
	 *            HttpServletRequest
	 */
	public void setRequest(HttpServletRequest req) {
		this.req = req;
	}

	/**
	 * 存入查询的数据
	 * @return List
	 */
	protected List execList() {
		java.util.List list = new ArrayList();
		// The key must have the form handler.entry; an empty or missing key gives an empty list
		// rather than an error.
		String key = req.getParameter("key");
		if (key == null || "".equals(key)) {
			if (logger.isInfoEnabled() ) {
				logger.info("key为空!");
			}
			return list;
		}
		String handler = "";
		String entry = "";
		// Exactly two parts are accepted, e.g. "user.list" gives handler "user" and entry "list";
		// "a.b.c" or "abc" returns an empty list.
		String[] tmpArr = key.split("\\.");
		if (tmpArr  == null || tmpArr.length != 2) {
			if (logger.isInfoEnabled() ) {
				logger.info("key错误!样式为handler.entry");
			}
			return list;
		}
		handler = tmpArr[0];
		entry = tmpArr[1];
		ValueListUtil vlu = new ValueListUtil(SpringContextFactory.getSpringWebContext(), handler);
		// A subclass that left param null in setParam still gets an empty map passed to the query.
		if (param == null) {
			param = new HashMap();
		}
		ValueList valueList = vlu.getValueList(entry, param, req);

		return valueList.getList();
	}

	/**
	 * 存入标题
	 * @return List
	 */
	protected List exceHead() {
		// When head is given, the whole token array is added as one element, so the list holds
		// either nothing or a single header row.
		List list = new ArrayList();
		String strHead = req.getParameter("head");
		if ( strHead!=null&&!"".equals(strHead)) {
			String[] arrHead = StringUtils.tokenizeToStringArray(strHead, ",;");
			for (int i=0; i< arrHead.length; i++) {
				logger.info("arrHead["+i+"]:"+arrHead[i]);
			}
			list.add(arrHead);
			return list;
		}
		return list;
	}

	/**
	 * 存入表头
	 * @return String
	 */
	protected String exceTitle() {
		String strTitle = req.getParameter("title");
		if ( strTitle!=null&&!"".equals(strTitle)) {
			logger.info("title=" + strTitle);
			return strTitle;
		}
		return "";
	}
	
	/**
	 * 存入脚注
	 * @return String
	 */
	protected String exceFooter() {
		String strFooter =  req.getParameter("footer");
		if(strFooter!=null&&!"".equals(strFooter)) {
			logger.info("strFooter=" + strFooter);
			return strFooter;
		}
		return "";
	}

	/**
	 * 按声明的字符集(GBK, 见UpAction.exp)写出字符串的输出流, ServletOutputStream.print不能写中文
	 * @return ServletOutputStream
	 */
	protected ServletOutputStream getWriter() {
		// The stream is captured when getWriter is called, so it must run after expData has set
		// os.
		final OutputStream out = this.os;
		return new ServletOutputStream() {
			public void print(String s) throws IOException {
				// String.valueOf turns a null argument into the text "null" before encoding.
				out.write(String.valueOf(s).getBytes("GBK"));
			}
			public void write(int b) throws IOException {
				out.write(b);
			}
			// Always reports ready and ignores listeners, so writes are plain blocking writes to
			// the wrapped stream.
			public boolean isReady() {
				return true;
			}
			public void setWriteListener(WriteListener l) {
			}
		};
	}

	/**
	 * ！！在此可以多个数据库链接获得不同的查询结果。进入setParam 否则进入 execList
	 */
	public abstract void setParam();

	/**
	 * 导出
	 * @throws BusiException
	 */
	abstract public void write() throws BusiException;

}

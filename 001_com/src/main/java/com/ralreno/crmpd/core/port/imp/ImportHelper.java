/*
 * Picks an import implementation by the class name in the request parameter implClass and builds
 * it through the XWork ObjectFactory. It then hands the instance the request and passes the stream
 * to its impData. setRequest must be called before imp, and failures surface as AppException.
 */
package com.ralreno.crmpd.core.port.imp;

import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.exception.BaseException;
import com.ralreno.crmpd.core.port.Imp;
import com.opensymphony.xwork.ObjectFactory;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ImportHelper {
	private static Log logger = LogFactory.getLog(ImportHelper.class);

	private HttpServletRequest req;

	public void setRequest(HttpServletRequest req) {
		this.req = req;
	}

	public Object imp(InputStream is) throws BaseException {
		if (is == null) {
			if (logger.isErrorEnabled()) {
				logger.error("input stream is null!");
			}
			throw new AppException("input stream is null!");
		}
		String implClass = req.getParameter("implClass");
		if (implClass == null || "".equals(implClass.trim())) {
			if (logger.isErrorEnabled()) {
				logger.error("impClass is null!!!");
			}
			throw new AppException("impClass is null!");
		}
		try {
			// 先检查类型, 再实例化
			Class clazz = Class.forName(implClass, false, Thread.currentThread()
					.getContextClassLoader());
			// The class is loaded with initialization off, so its static code does not run unless
			// it implements Imp.
			if (!Imp.class.isAssignableFrom(clazz)) {
				throw new AppException(new StringBuffer("class ")
						.append(implClass).append(
								"请实现com.ralreno.crmpd.core.port.Imp接口")
						.toString());
			}
			Object obj = ObjectFactory.getObjectFactory().buildBean(clazz,
					null);
			Imp imp = null;
			// A null from buildBean is reported as class not found; the second Imp check repeats
			// the test on the built object's actual class.
			if (obj == null) {
				throw new AppException(new StringBuffer("未发现").append(implClass)
						.append("类").toString());
			} else if (Imp.class.isAssignableFrom(obj.getClass())) {
				imp = (Imp) obj;
			} else {
				throw new AppException(new StringBuffer("class ")
						.append(implClass).append(
								"请实现com.ralreno.crmpd.core.port.Imp接口")
						.toString());
			}
			imp.setRequest(req);
			return imp.impData(is);
		} catch (AppException ae) {
			// An AppException from the checks or from impData passes through unchanged. Any other
			// exception is logged and wrapped with the class name and its message.
			throw ae;
		} catch (Exception cnfe) {
			logger.error(cnfe);
			throw new AppException(new StringBuffer("call implClass=").append(
					implClass).append(" error").append(cnfe.getMessage())
					.toString(), cnfe);
		}
	}

	public static void main(String[] args) {

	}
}

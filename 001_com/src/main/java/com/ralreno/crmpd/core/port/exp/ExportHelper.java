/*
 * Runs an export through an Exp implementation named by the request's implClass parameter. It
 * checks the stream and the class name, loads the class without initializing it, confirms it
 * implements Exp, builds it through the xwork ObjectFactory, then passes it the request followed
 * by the stream. setRequest must be called before expData.
 */
package com.ralreno.crmpd.core.port.exp;

import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.exception.BusiException;
import com.ralreno.crmpd.core.port.Exp;
import com.opensymphony.xwork.ObjectFactory;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExportHelper {
private Log logger = LogFactory.getLog(getClass());
	
	private HttpServletRequest req;
	 
	public void setRequest(HttpServletRequest req){
		this.req = req;
	}
	
	
	/**
	 * 输出流
	 * @param os  输出流
	 * @throws BusiException
	 */
	public void expData(OutputStream os) throws BusiException {
		if(os==null){
			if(logger.isErrorEnabled()){
				logger.error("input stream is null!");
			}
			throw new AppException("input stream is null!");
		}
		String  implClass = req.getParameter("implClass");
		// Because trim is applied first, a name made only of spaces is rejected as well.
		if(implClass==null||"".equals(implClass.trim())){
			if(logger.isErrorEnabled()){
				logger.error("impClass is null!!!");
			}
			throw new AppException("impClass is null!");
		}
		try{
			// 先检查类型, 再实例化
			Class clazz = Class.forName(implClass, false, Thread.currentThread().getContextClassLoader());
			// The type is checked on the Class before buildBean, so a class that does not
			// implement Exp is never instantiated.
			if (!Exp.class.isAssignableFrom(clazz)) {
				throw new AppException("class "+ implClass + "请实现com.ralreno.crmpd.core.port.Exp接口");
			}
			Object obj = ObjectFactory.getObjectFactory().buildBean(clazz,null);
			Exp  exp = null;
			if(obj!=null){
				if (Exp.class.isAssignableFrom(obj.getClass())) {
	                exp =((Exp)obj);
	            }else{
	                throw new AppException("class "+ implClass + "请实现com.ralreno.crmpd.core.port.Exp接口");
	            }
				
			}else{
				throw new AppException("未发现"+implClass+"类");
			}

			exp.setRequest(req);
			exp.expData(os);
		}catch(AppException ae){
			// AppExceptions pass through unchanged; any other failure, such as an unknown class or
			// an error in the exporter, is logged and wrapped with the class name.
			throw ae;
		}catch (Exception cnfe) {
            logger.error(cnfe);
			throw new AppException("call expClass="+implClass+" error"+cnfe.getMessage(),cnfe);
		}
	}

	public static void main(String[] args) {

	}
}

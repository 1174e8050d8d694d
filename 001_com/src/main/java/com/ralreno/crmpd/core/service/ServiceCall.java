/*
 * Invokes a public method on a Spring bean named in a text expression, by reflection. One form
 * takes bean.method and a list of argument objects, and chooses the method by argument types. The
 * other parses an expression such as testSvc.saveUser(user,'1') and builds each argument from a
 * constant or from the HTTP request parameters. Both report a bad expression, a missing bean or a
 * failed call as AppException.
 */
package com.ralreno.crmpd.core.service;

import com.opensymphony.xwork.ObjectFactory;
import com.opensymphony.xwork.util.OgnlUtil;
import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.siwork.util.SiWorkConverter;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import ognl.ServiceParser;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * service 调用接口
 * <br>
 * 
 */
public class ServiceCall {
	private static Log logger = LogFactory.getLog(ServiceCall.class);

	//	表达式样式：testSvc.queryForList
	public static Object callMethod(String expression,List para)
	{
		// The expression must split on dots into exactly two parts: testSvc.queryForList gives
		// bean testSvc and method queryForList, while a.b.c or a bare name is rejected.
		String[] tmpArr = expression.split("\\.");
		if(tmpArr==null||tmpArr.length!=2)
		{
			logger.error("调用spring service表达式有误，样式为testSvc.saveUser。");
			throw new AppException("调用spring service表达式有误，样式为testSvc.saveUser。");
		}
		else
		{
			String beanName = tmpArr[0].trim();
			String methodName = tmpArr[1].trim();
			Object o = SpringContextFactory.getBean(beanName);
			if(o==null)
			{
				logger.error((new StringBuffer("没有找到bean:")).append(beanName).toString());
				throw new AppException((new StringBuffer("没有找到bean:")).append(beanName).toString());
			}
			else
			{
				Class[] paraClass = null;
				Object[] paraObj = null;
				if(para!=null)
				{
					paraClass = new Class[para.size()];
					paraObj = new Object[para.size()];
					for(int i=0;i<para.size();i++)
					{
						// Argument types come from the runtime classes of the values, so a null
						// value has no class and leaves a null entry for the lookup below.
						paraClass[i] = para.get(i)==null?null:para.get(i).getClass();
						paraObj[i] = para.get(i);
					}
				}
				else
				{
					paraClass = new Class[0];
					paraObj = new Object[0];
				}
				
				//调用
				try
				{
					Method m = null;
					try
					{
						m = o.getClass().getMethod(methodName,paraClass);
					}
					catch(NoSuchMethodException e)
					{
						//	无完全同类型的方法时，取同名同参数个数且参数均可传入的方法：基本类型参数接受其包装类，
						//	父类或接口参数接受子类对象，null可传给非基本类型参数
						Method[] arrm = o.getClass().getMethods();
						// The first compatible method in getMethods order is taken, and that order
						// is not specified, so when two overloads both fit, either may be chosen.
						for(int i=0;i<arrm.length&&m==null;i++)
						{
							Class[] types = arrm[i].getParameterTypes();
							boolean fit = arrm[i].getName().equals(methodName) && types.length==paraClass.length;
							for(int j=0;fit&&j<types.length;j++)
							{
								fit = paraClass[j]==null ? !types[j].isPrimitive() : MethodUtils.isAssignmentCompatible(types[j], paraClass[j]);
							}
							if(fit)
							{
								m = arrm[i];
							}
						}
						if(m==null)
						{
							// When nothing fits, the original NoSuchMethodException is rethrown
							// and then wrapped below.
							throw e;
						}
					}
					return m.invoke(o, paraObj);
				}
				catch(AppException e)
				{
					// AppException passes through unwrapped; anything else, including an
					// InvocationTargetException carrying the target method's own exception, is
					// logged and wrapped.
					throw e;
				}
				catch(Exception e)
				{
					logger.error((new StringBuffer("调用方法")).append(beanName).append(".").append(methodName).append("错误!").toString(),e);
					throw new AppException((new StringBuffer("调用方法")).append(beanName).append(".").append(methodName).append("错误!").toString(),e);
				}
			}
		}
	}
	
	//	表达式样式：testSvc.saveUser(user)
	public static Object callMethod(String expression,HttpServletRequest req)
	{
		
		ServiceVO svo = ServiceParser.parse(expression);
		if(svo==null || "".equals(svo.getBeanName()))
		{
			throw new AppException((new StringBuffer("调用spring service表达式有误,样式为testSvc.saveUser(user,'1'),请检查!expression=")).append(expression).toString());
		}
		else
		{
			Object o = SpringContextFactory.getBean(svo.getBeanName());
			if(o==null)
			{
				throw new AppException((new StringBuffer("没有找到bean:")).append(svo.getBeanName()).toString());
			}
			else
			{
				try
				{
					Method[] arrm =  o.getClass().getMethods();
					Method m = null;
					for(int i=0;i<arrm.length;i++)
					{
						// Only the name and argument count are compared, so the first public
						// method that matches both is used whatever its parameter types.
						if(arrm[i].getName().equals(svo.getMethodName()) && svo.getParaList().size()==arrm[i].getParameterTypes().length)
						{
							m = arrm[i];
							break;
						}
					}
					if(m==null)
					{
						throw new AppException((new StringBuffer(String.valueOf(svo.getMethodName()))).append("方法不存在!").toString());
					}
					
					
					// Request values are String arrays keyed by parameter name, as the servlet API
					// returns them.
					Map context = req.getParameterMap();
					Class[] paraClass = m.getParameterTypes();
					
					Object[] paraObjArr = new Object[paraClass.length];
					List paraName = svo.getParaList();
					ServicePara sp = null;
					
					for(int i=0;i<paraClass.length;i++)
					{
						sp = (ServicePara)paraName.get(i);
						// A constant argument is converted from its literal text; any other
						// argument names a request parameter.
						if(sp.getParaType()==ServiceParser.SERVICE_PARA_CONST)
						{
							paraObjArr[i] = SiWorkConverter.getInstance().convertValue(sp.getParaName(), paraClass[i]);
						}
						else
						{
							Object paraObj = null;
							// 如果是简单类型参数
							if (SiWorkConverter.getInstance().checkPrimitiveTypes(paraClass[i])) 
							{
								// A simple-typed argument with no request parameter of that name
								// stays null.
								if (context.get(sp.getParaName()) != null) {
									paraObj = SiWorkConverter.getInstance().convertValue(
											context.get(sp.getParaName()), paraClass[i]);
								}
							}
							else
							{
								// A bean-typed argument is created new and then filled from every
								// request parameter, not only one matching its name.
								paraObj = ObjectFactory.getObjectFactory().buildBean(paraClass[i], null);
								//	将所有的字段赋值
								OgnlUtil.setProperties(context, paraObj);
							}
							paraObjArr[i] = paraObj;
						}
					}
					
					return m.invoke(o, paraObjArr);
				}
				catch(AppException e)
				{
					throw e;
				}
				catch(Exception e)
				{
					
					throw new AppException((new StringBuffer("调用服务")).append(svo.getBeanName()).append(".").append(svo.getMethodName()).append("错误!").toString(),e);
				}
			}
		}
	}
}

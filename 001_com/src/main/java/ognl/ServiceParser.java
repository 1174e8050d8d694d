/*
 * Uses the OGNL syntax tree to turn an expression such as testSvc.saveUser(user,'1') into a
 * ServiceVO holding the bean name, method name and an ordered parameter list. The shape must be
 * exactly a property then a method call. Each result is cached per expression string in a static
 * map. Malformed input becomes an AppException.
 */
package ognl;

import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.service.ServicePara;
import com.ralreno.crmpd.core.service.ServiceVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 调用spring service的产生器类 调用spring service的表达式必须符合以下格式：
 * <p>
 * <ul>
 * <li>testSvc.saveUser(user,'1'),第一部分为调用的spring bean,之后为接口的方法，括号内为该方法的入参列表 </li>
 * <li>方法入参列表若没有变量,中间用','隔开</li>
 * <li>方法入参若为变量，则该变量必须是在action可以访问到的对象</li>
 * <li>方法入参若为常量，则该常量必须用''分割</li>
 * </ul>
 * </p>
 * 
 */
public class ServiceParser {

	/** 常量参数类型 */
	public static int SERVICE_PARA_CONST = 1;

	/** 变量参数类型 */
	public static int SERVICE_PARA_VAR = 2;

	/** Expressions cache. */
	private static HashMap expressions = new HashMap();

	/**
	 * 获取ServiceVO对象
	 * 
	 * @param expression
	 *            String
	 * @return ServiceVO
	 */
	public static ServiceVO parse(String expression) {

		ServiceVO svo = null;

        // Lookup, parse and store all run under the map's lock. Two callers with the same new
        // expression therefore never both parse it, and all parsing is serialized.
        synchronized (ServiceParser.expressions)
        {
            svo = (ServiceVO)ServiceParser.expressions.get(expression);
	
			if (svo == null) {
	
				svo = new ServiceVO();
		
				try {
		
					Node node = (Node) Ognl.parseExpression(expression);
		
					// A call like testSvc.saveUser(...) parses to an ASTChain, so a bare name is
					// rejected here.
					if (!(node instanceof ASTChain)) {
		
						throw new AppException("调用spring service表达式有误,样式为testSvc.saveUser(user,'1'),请检查!expression="
								+ expression);
					}
		
					ASTChain ch = (ASTChain) node;
		
					// The chain must have exactly two links, a bean property and then a method.
					// a.b.c() has three links and fails.
					if (ch.jjtGetNumChildren() != 2) {
		
						throw new AppException("调用spring service表达式有误,样式为testSvc.saveUser(user,'1'),请检查!expression="
								+ expression);
					}
		
					// 取property的值，即beanName
		
					ASTProperty pro = (ASTProperty) ch.jjtGetChild(0);
		
					ASTConst con = (ASTConst) pro.jjtGetChild(0);
		
					svo.setBeanName(con.getValue().toString());
		
					ASTMethod method = (ASTMethod) ch.jjtGetChild(1);
		
					svo.setMethodName(method.getMethodName());
		
					List para = new ArrayList();
		
					ServicePara sp = null;
		
					Node nd = null;
		
					// Arguments keep their call order. For (user,'1'), user becomes VAR "user" and
					// '1' becomes CONST "1".
					for (int i = 0; i < method.jjtGetNumChildren(); i++) {
		
						nd = method.jjtGetChild(i);
		
						sp = new ServicePara();
		
						if (nd instanceof ASTConst) {
		
							sp.setParaType(ServiceParser.SERVICE_PARA_CONST);
		
							sp.setParaName(((ASTConst) nd).getValue().toString());
						} else if (nd instanceof ASTProperty) {
		
							ASTProperty p = (ASTProperty) nd;
		
							ASTConst c = (ASTConst) p.jjtGetChild(0);
		
							sp.setParaType(ServiceParser.SERVICE_PARA_VAR);
		
							sp.setParaName(c.getValue().toString());
		
						} else {
		
							throw new AppException("调用spring service表达式有误,样式为testSvc.saveUser(user,'1'),请检查!expression="
									+ expression);
						}
		
						para.add(sp);
		
					}
					svo.setParaList(para);
				} catch (OgnlException e) {
		
					throw new AppException("调用spring service表达式有误,样式为testSvc.saveUser(user,'1'),请检查!expression="
							+ expression, e);
				} catch (Exception e) {
		
					throw new AppException("调用spring service表达式有误,样式为testSvc.saveUser(user,'1'),请检查!expression="
							+ expression, e);
				}
		
				// Cache the parsed expression
		
				expressions.put(expression, svo);
			}
		}

		return svo;
	}

}

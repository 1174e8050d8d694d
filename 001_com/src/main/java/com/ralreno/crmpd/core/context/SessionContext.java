package com.ralreno.crmpd.core.context;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来设定每一个工作线程（Session）的上下文变量。
 * 这个上下文变量的应用场景为在一个请求（session）中，
 * 在各个拦截器（interceptor）之间传递变量所用。
 * 本类将一个map绑定到线程上,
 * 应用可以把要设定的上下文变量通过set()放入,
 * 同时将自己的Class对象传入作为键
 * 最后在其他拦截器中可以用此Class对象取出
 */
public class SessionContext{

	/**
	 * 每个线程持有的实际容器map
	 * 应用不应该自行创建map对象，而是直接通过set来实现存储
	 */
	private final static ThreadLocal tl = new ThreadLocal();

	private SessionContext(){}

	/**
	 * 用来存储值到map中
	 * @param claz	声明调用的类
	 * @param o		被存储的值
	 */
	public static void set(Class claz, Object o){
		Map m = (Map)tl.get();
		if(m == null){//第一次调用时创建并绑定到线程
			m = new HashMap();
			tl.set(m);
		}
		// A second set with the same class on the same thread replaces the earlier value.
		m.put(claz,o);
	}

	/**
	 * 用来从map中取出一个值
	 * @param claz	声明调用的类
	 * @return		被用来标记的值（一般在特定的代码里就是特定值）
	 */
	public static Object get(Class claz){
		// Returns null both when nothing was set on this thread and when null was stored.
		Map m = (Map)tl.get();
		if(m == null){//说明未被设定，返回null
			return null;
		}else{
			return m.get(claz);
		}
	}
}

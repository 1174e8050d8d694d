/*
 * Wraps one interface in a JDK dynamic proxy whose handler packs each call's arguments into
 * ParasType entries, one per declared parameter, in order. It then sends the bean id and method
 * name through JCFAdapter.invokeProxy against the default database and returns that result.
 */
package com.ralreno.jcf.separate.client;

import com.ralreno.jcf.proxy.ParasType;
import com.ralreno.jcf.service.JCFAdapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * 分离部署UI端：为服务端bean的接口生成动态代理，方法调用经JCFAdapter.invokeProxy在服务端执行
 */
public class ProxyGenerator {

    public static Object proxy(Class specialInterface, final String id) {
        return Proxy.newProxyInstance(specialInterface.getClassLoader(), new Class[] {specialInterface},
            new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    List<ParasType> paras = new ArrayList<ParasType>();
                    Class[] types = method.getParameterTypes();
                    for (int i = 0; i < types.length; i++) {
                        // For a no-argument method args is null, but types is then empty and the
                        // loop never indexes it.
                        paras.add(new ParasType(types[i].getName(), args[i]));
                    }
                    return JCFAdapter.invokeProxy(JCFAdapter.getDefaultDB(), id, method.getName(), paras);
                }
            });
    }
}

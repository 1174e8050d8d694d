/*
 * Looks up which class implements a bean id by sending the id to the remote invokeObject
 * operation, deserializing the reply with SerialTool into a class name and loading it with
 * Class.forName.
 */
package com.ralreno.jcf.separate.client;

import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.exception.SysException;
import com.ralreno.jcf.proxy.ServiceCallStub;
import com.ralreno.jcf.service.SerialTool;

/**
 * 分离部署UI端：向服务端（ServiceCall服务的invokeObject）查询bean id所实现的接口
 */
public class ServiceCall {

    private static ServiceCallStub call;

    /**
     * Synchronized so that two first calls cannot build two stubs; the stub is made once from
     * JCFSTANDARDSVCURL and reused, and all lookups run one at a time.
     */
    public static synchronized Class getBeanClass(String id) {
        try {
            if (call == null) {
                call = new ServiceCallStub(Configuration.getValue("JCFSTANDARDSVCURL"));
            }
            ServiceCallStub.InvokeObject io = new ServiceCallStub.InvokeObject();
            io.setArg0(id);
            ServiceCallStub.InvokeObjectE ioE = new ServiceCallStub.InvokeObjectE();
            ioE.setInvokeObject(io);
            String className = (String) SerialTool.Deserializate(call.invokeObject(ioE).getInvokeObjectResponse().get_return());
            return Class.forName(className);
        } catch (Exception e) {
            throw new SysException("getBeanClass " + id, e);
        }
    }
}

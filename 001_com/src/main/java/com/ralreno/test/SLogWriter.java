package com.ralreno.test;

import com.ralreno.crmpd.core.aop.LogWriter;
import com.ralreno.crmpd.core.ijdbc.SqlChange;

import java.lang.reflect.Method;

public class SLogWriter extends LogWriter {

    public SLogWriter(){
    }

    /**
     * Receives the target method's return value, the method, its arguments and the target; args
     * must be non-null because its length is read.
     */
    public void writerLog(Object returnValue, Method m, Object[] args, Object target) {
        //目标方法名称
        String methodName=m.getName();
        //目标类名称
        String classPath=target.getClass().getName();

        Object o=null;
        // Leaves o holding the last argument, or null when there are none.
        for(int i=0;i<args.length;i++){
           o=args[i];
        }

        //可以进行其他公共的操作
        SqlChange sc=new SqlChange();
        sc.execute("insert into xxx(....) values(....)");

    }

}

package com.ralreno.test;

import com.ralreno.crmpd.core.aop.DBRouterBeforeAdvice;
import com.ralreno.crmpd.core.aop.LogWriter;
import com.ralreno.crmpd.core.context.SessionContext;
import com.ralreno.crmpd.core.ijdbc.SqlChange;
import com.ralreno.crmpd.core.ijdbc.sql.SqlParameter;

import java.lang.reflect.Method;

public class SLogWriter extends LogWriter {

    public SLogWriter(){
    }

    /**
     * Receives the target method's return value, the method, its arguments and the target; args
     * must be non-null because its length is read. ValueListUtil logs its reads with no method and
     * no target.
     */
    public void writerLog(Object returnValue, Method m, Object[] args, Object target) {
        //目标方法名称
        String methodName=m==null?null:m.getName();
        //目标类名称
        String classPath=target==null?null:target.getClass().getName();

        Object o=null;
        // Leaves o holding the last argument, or null when there are none.
        for(int i=0;i<args.length;i++){
           o=args[i];
        }

        //可以进行其他公共的操作
        // 写入操作日志表 opr_log（主库）
        String params = o == null ? null : String.valueOf(o);
        SqlChange sc=new SqlChange();
        sc.addParam(new SqlParameter(347865007, classPath));
        sc.addParam(new SqlParameter(347865007, methodName));
        sc.addParam(new SqlParameter(347865007, (String) SessionContext.get(DBRouterBeforeAdvice.class)));
        sc.addParam(new SqlParameter(347865007, params != null && params.length() > 4000 ? params.substring(0, 4000) : params));
        sc.execute("insert into opr_log(log_id,class_name,method_name,db_name,params,log_time) values(seq_opr_log.nextval,?,?,?,?,sysdate)");

    }

}

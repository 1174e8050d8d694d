/*
 * Manual test routines. test inspects the Spring bean "testSvc" by reflection. ftp uploads a local
 * jar to a fixed remote directory. ognl fills a User from a flat map of dotted and indexed keys
 * through BeanUtil.bean and prints the fields. main is empty, so a routine runs only when it is
 * called directly.
 */
package com.ralreno.test;

import com.ralreno.crmpd.core.config.Config;
import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.taglib.jdbc.support.BeanUtil;
import com.ralreno.crmpd.core.util.Ftp;
import com.ralreno.test.dto.Phone;
import com.ralreno.test.dto.User;
import com.ralreno.test.service.IAccountManager;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Test {

    public Test() {
    }


    public void test() {
        IAccountManager ia = (IAccountManager) SpringContextFactory.getBean("testSvc");
        // Prints the superclass of the bean's runtime class rather than the class itself, which
        // shows what the returned object extends, for instance when it is a generated subclass.
        System.out.println(ia.getClass().getSuperclass().getName());
        // Lists every public method, including inherited ones, and prints each parameter type
        // below the method name.
        Method[] m = ia.getClass().getMethods();
        for (int i = 0; i < m.length; i++) {
            System.out.println(m[i].getName());
            Class[] c = m[i].getParameterTypes();
            for (int j = 0; j < c.length; j++) {
                System.out.println(c[j].getName());
            }
        }
    }

    public static void main(String[] agrs) throws Exception {
    }

    public static void ftp() {
        // Connects, uploads the local file into the remote directory and closes; closeConnect is
        // not reached if connecting or uploading throws.
        // 服务器地址取ijdbc.properties的USE_FTP_*配置
        Ftp ftp = new Ftp(Config.USE_FTP_USERNAME, Config.USE_FTP_PASSWORD, Config.USE_FTP_HOST, Config.USE_FTP_PORT);

        ftp.connectServer();

        ftp.upFile("/ftpuser/work/demouser", "efsep0.5.jar", "d:/efsep0.5.jar");
        ftp.closeConnect();
    }

    /**
     * Keys such as "dept.name" and "phones[0].id" describe nested properties and list elements of
     * User; the values mix Strings and Integers, such as "10" for age.
     */
    public static void ognl() {
        Integer[] ids = new Integer[]{new Integer(1000), new Integer(1001), new Integer(1002)};
        String[] pn = new String[]{"1234", "5678", "9012"};
        Map c = new HashMap();
        c.put("age", "10");
        c.put("id", new Integer(10));
        c.put("name", "demouser");
        c.put("name1", "demouser");
        c.put("brid", "1978/02/13 01:01:01");
        c.put("dept.id", new Integer(100));
        c.put("dept.name", "CRM-RD");
        // Indexes 0, 1 and 4 are set but 2 and 3 are not, so the phones list can contain gaps; the
        // loop below prints "null" for those.
        c.put("phones[4].id", ids[2]);
        c.put("phones[4].phoneNo", pn[2]);
        c.put("phones[0].id", ids[0]);
        c.put("phones[0].phoneNo", pn[0]);
        c.put("phones[1].id", ids[1]);
        c.put("phones[1].phoneNo", pn[1]);


        User u = null;
        u = (User) BeanUtil.bean(c, "brid", User.class);
        System.out.println("dept.name=" + u.getDept().getName());
        System.out.println("age=" + u.getAge());
        System.out.println("brid=" + u.getBrid());
        // Reads index 0 without a null check; this works here because "phones[0].*" keys are
        // present in the map.
        System.out.println(((Phone) u.getPhones().get(0)).getId());
        System.out.println(u.getPhones().size());
        for (int i = 0; i < u.getPhones().size(); i++) {
            Object po = u.getPhones().get(i);
            if (po == null) {
                System.out.println("i=" + i + ",null");
            } else {
                System.out.println("i=" + i + "," + ((Phone) u.getPhones().get(i)).getId());
            }
        }
        // Converts the same map to a Date with the same "brid" argument and prints the result.
        System.out.println(BeanUtil.bean(c, "brid", Date.class));
    }

}

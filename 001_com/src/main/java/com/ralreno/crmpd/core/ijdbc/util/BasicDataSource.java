package com.ralreno.crmpd.core.ijdbc.util;

import com.ralreno.crmpd.core.util.SystemUtils;

/**
 * 建立的一个继承自dbcp.BasicDataSource的类，以便于对用户名、密码的加密解密处理。
 * <pre>
 *      &lt;bean id="eDataSource"
 *          class="com.ralreno.crmpd.core.ijdbc.util.BasicDataSource"
 *          destroy-method="close"&gt;
 *          &lt;property name="username"&gt;
 *              &lt;value&gt;ENCRYPTED_USERNAME&lt;/value&gt;
 *          &lt;/property&gt;
 *          &lt;property name="password"&gt;
 *              &lt;value&gt;ENCRYPTED_PASSWORD&lt;/value&gt;
 *          &lt;/property&gt;
 *          其它属性不变
 *      【注意，这里是对同名属性进行改装】        
 *      &lt;/bean&gt;
 * </pre>
 * 
 * @see com.ralreno.crmpd.core.util.SystemUtils#decryptPwd(String)
 * @see org.apache.commons.dbcp.BasicDataSource
 */
public class BasicDataSource extends org.apache.commons.dbcp.BasicDataSource{
  /**
   * 对Spring注入属性进行处理，根据SystemUtils的规则转换相应的加密明文为原文。
   * <br>如果加密明文格式不对，抛出异常，说明该处理规则有错。此处捕捉到原始异常后，再次抛出到此类实例的使用者。
   * @param userName 注入用户名属性的明文。如果下层转换不抛出异常，返回相应的转换原文并付值给超类对应属性
   */
  public void setUsername(String userName) {
    // Spring injects the configured value through this override, so the superclass only ever
    // receives the result of SystemUtils.decryptPwd. Any failure is rethrown unchecked with the
    // original exception as its cause.
    try {
      super.setUsername(SystemUtils.decryptPwd(userName));
    } catch ( Exception e ) {
      throw new RuntimeException("\u5904\u7406username", e); //$NON-NLS-1$
    }
  }
  
  /**
   * 同setUserName规则。
   * 
   * @param enPwd 注入口令属性的明文。如果下层转换不抛出异常，返回相应的转换原文并付值给超类对应属性
   */
  public void setPassword(String enPwd) {
    // Same rule as setUsername: the password reaches dbcp only after decryptPwd succeeds.
    try {
      super.setPassword(SystemUtils.decryptPwd(enPwd));
    } catch ( Exception e ) {
      throw new RuntimeException("\u5904\u7406password", e); //$NON-NLS-1$
    }
  }
}

/*
 * Static holder for the Spring web application context, set by startup code and read by getBean.
 * getBean either fetches the bean from that context or, when the separate-deployment Config marks
 * this process as separated and the UI side, returns a proxy built from the bean's interface.
 */
package com.ralreno.crmpd.core.context;

import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.jcf.separate.Config;
import com.ralreno.jcf.separate.client.ProxyGenerator;
import com.ralreno.jcf.separate.client.ServiceCall;

import org.apache.log4j.Logger;
import org.springframework.web.context.WebApplicationContext;

/**
 * <p>获得spring的环境变量</p>
 */
public class SpringContextFactory {

  private static WebApplicationContext springWebContext;
  private static Logger logger=Logger.getLogger(SpringContextFactory.class);
  /**
   * 设置springcontext实例
   * @param springWebContext WebApplicationContext
   */
  public static void setSpringWebContext(WebApplicationContext
                                         springWebContext) {
    SpringContextFactory.springWebContext = springWebContext;
  }

  /**
   * 取得springcontext实例
   * @return WebApplicationContext
   */
  public static WebApplicationContext getSpringWebContext() {
    return springWebContext;
  }

  /**
   * 根据beanid获得spring中的bean
   *
   * @param id String
   * @return Object
   */
  public static Object getBean(String id) {
    // setSpringWebContext must run first, and until then every lookup throws AppException.
    if(springWebContext == null){
      throw new AppException("springWebContext is null!!!!!");
    }else{
        // 分离部署且为UI端时返回远程代理，否则直接从spring容器中取得
        try {
            // Probes for the separate-deployment Config class; if it cannot be loaded, the catch
            // below falls back to a local container lookup.
            Class.forName("com.ralreno.jcf.separate.Config");
            if(Config.IS_SEPARATE&&Config.IS_UI){
                Class specialInterface=ServiceCall.getBeanClass(id);
                // ServiceCall supplies the interface class for this id and ProxyGenerator wraps
                // it, so the caller gets a proxy instead of a local bean.
                return ProxyGenerator.proxy(specialInterface, id);
            }else{
                return springWebContext.getBean(id);
            }
        }
       catch(ClassNotFoundException e){
            return springWebContext.getBean(id);
        }

    }
  }
}

/*
 * Servlet context listener that, when the web application starts, stores the application's root
 * directory on disk in FilenameMatcherResolver so that variables in iBATIS configuration paths can
 * be replaced by real paths; shutdown does nothing.
 */
package com.ralreno.crmpd.core.context;

import com.ralreno.crmpd.core.ibatis.FilenameMatcherResolver;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p> 初始化环境配置 ，保证IBatis配置中可以动态的引用WebRoot根目录</p>
 */
public class IbatisContextLoaderListener implements ServletContextListener {

	private static Log logger = LogFactory.getLog(IbatisContextLoaderListener.class);

	public void contextInitialized(ServletContextEvent e) {
		// getRealPath can return null when the application is not served from an unpacked
		// directory, and that null is then stored as the root path.
		ServletContext app = e.getServletContext();  //得到ServletContext对象
		// realPath指定相对路径在应用服务器中的根路径
		String realPath = app.getRealPath("/");
		// 将realPath保存在FilenameMatcherResolver中,以便将在SqlMap中配置的
  		// Ibatis配置文件路径中的特殊变量替换为真实路径
		FilenameMatcherResolver.setRealAppPath(realPath);
		if(logger.isDebugEnabled()){
			logger.debug("realAppPath is "+FilenameMatcherResolver.getRealAppPath());
		}
	}

	public void contextDestroyed(ServletContextEvent e) { }

}

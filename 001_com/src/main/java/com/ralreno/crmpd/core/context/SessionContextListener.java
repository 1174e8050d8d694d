/*
 * Hooks into the servlet request lifecycle. Only the end of a request does any work; nothing
 * happens when a request starts.
 */
package com.ralreno.crmpd.core.context;

import com.ralreno.crmpd.core.aop.DBRouterBeforeAdvice;
import com.ralreno.crmpd.core.dao.BaseDao;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

/**
 * <p>请求结束时清除本线程的数据库路由名和 setDefaultDao 的库名，线程池中的下一个请求不再沿用（SessionContext 的值只在一个请求内有效）</p>
 */
public class SessionContextListener implements ServletRequestListener {

	public void requestInitialized(ServletRequestEvent e) {
	}

	public void requestDestroyed(ServletRequestEvent e) {
		// Both keys are reset. After this, BaseDao.getDBName finds neither thread value and falls
		// back to defaultDBName.
		SessionContext.set(DBRouterBeforeAdvice.class, null);
		SessionContext.set(BaseDao.class, null);
	}
}

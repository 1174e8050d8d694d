package com.ralreno.iUIF;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SessionFilter implements Filter {

	protected FilterConfig filterConfig = null;
	String noSession = null;

	/**
	 * Place this filter into service.
	 */
	public void init(FilterConfig config) throws ServletException {
		this.filterConfig = config;
		noSession = filterConfig.getInitParameter("nosession");// 检测无需验证页面
	}

	/**
	 * Lets the request through if it targets the page exempt from the session
	 * check (or the no-session error page itself) or the session holds a login
	 * number; otherwise redirects to the no-session error page.
	 * 
	 * @param srequest
	 *            The servlet request we are processing
	 * @param sresponse
	 *            The servlet response we are creating
	 * @param chain
	 *            The filter chain we are processing
	 * @exception IOException
	 *                if an input/output error occurs
	 * @exception ServletException
	 *                if a servlet error occurs
	 */
	public void doFilter(ServletRequest srequest, ServletResponse sresponse,
			FilterChain chain) throws IOException, ServletException {

		HttpServletRequest request = (HttpServletRequest) srequest;
		HttpServletResponse response = (HttpServletResponse) sresponse;
		HttpSession session = request.getSession();

		String uri = request.getRequestURI();// 得到访问资源的URI

		// 无需验证的页面直接放行
		if ((this.noSession != null) && this.noSession.equals(uri)) {
			chain.doFilter(request, response);
		} else if (session.getAttribute("login_no") == null
				&& !uri.equals(request.getContextPath() + "/npage/error/noSession.html")) {
			response.sendRedirect(request.getContextPath()
					+ "/npage/error/noSession.html");
			return;
		} else {
			chain.doFilter(request, response);
		}
		return;
	}

	/**
	 * Destroy method for this filter
	 */
	public void destroy() {
		this.filterConfig = null;
	}

}

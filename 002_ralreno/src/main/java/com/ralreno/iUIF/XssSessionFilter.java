/*
 * Redirects to the error page when the query string, or any parameter value of a POST, contains a
 * backslash, slash, angle bracket or quote after URL decoding; otherwise the request continues
 * down the chain. Checks are skipped only when a request attribute set on the server equals
 * "noCheck".
 */
package com.ralreno.iUIF;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 该filter对请求地址[queryString部分]和POST参数值进行XSS关键字符检查
 */

public class XssSessionFilter implements Filter {

	private ServletContext application;
	public XssSessionFilter() {
	}

	public void init(FilterConfig servletConfig) throws ServletException {
		this.application = servletConfig.getServletContext();
	}

	public void doFilter(ServletRequest srequest, ServletResponse sresponse, FilterChain fc) throws IOException,
			ServletException {

		HttpServletRequest request = (HttpServletRequest) srequest;
		HttpServletResponse response = (HttpServletResponse) sresponse;
		String currentPage = request.getServletPath().trim();
		
		// 免检标志只取服务端设置的请求属性，客户端参数不能关闭检查
		String xssFilterFlag =request.getAttribute("_htuaMJlBLG")==null?"":(String)request.getAttribute("_htuaMJlBLG");
		String qs = request.getQueryString();
		
		// A missing attribute becomes "", which never equals "noCheck", so checking is the
		// default.
		if(!"noCheck".equals(xssFilterFlag)){
			if (qs != null && checkStr(qs)) {
				System.out.println("XssSessionFilter:currentPage ["+currentPage+"?"+qs+"]|_xssFilterFlag ["+xssFilterFlag+"]");
	    		response.sendRedirect(request.getContextPath() + "/npage/error/errorpage.jsp");
	    		return;
			} else {

				// For POST, getParameterNames also returns query-string parameters already checked
				// above; the loop stops at the first bad value.
				if (request.getMethod().equals("POST")) {

					// Filter 参数值的屏蔽字符过滤
					Enumeration pNames = request.getParameterNames();
					boolean valueSpeFlag = false ;

					String keyStr = "";
					String valueStr = "";
					while (pNames.hasMoreElements()) {
						keyStr = pNames.nextElement().toString();
						valueStr = request.getParameter(keyStr);

						if (checkStr(valueStr)) {							
							System.out.println("XssSessionFilter ["+currentPage+"]|["+valueStr+"]");								
							valueSpeFlag = true ;
							break;
						}
						
					}
			
					if(valueSpeFlag){
						response.sendRedirect(request.getContextPath()+ "/npage/error/errorpage.jsp");	
						return;	
					}
								
				}
				
			}
		}

		fc.doFilter(request, response);
		
	}
	
    public void destroy() {
    }
    
    public boolean checkStr(String str) {
		// Matches any single backslash, slash, <, >, single quote or double quote; for example
		// a=%3Cb%3E decodes to a=<b> and is rejected.
		String regEx = "[\\\\/<>\'\"]";

		String urlde = str;
		try {
			// If decoding throws, for example on a malformed % escape, the undecoded string is
			// matched instead.
			urlde = URLDecoder.decode(str);			
		} catch (Exception e) {
			System.out.println("URLDecoderException:"+urlde);
		}
		
		Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);

		Matcher m = p.matcher(urlde);
		return m.find();
	}

    
    
}

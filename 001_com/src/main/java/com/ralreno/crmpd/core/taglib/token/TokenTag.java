/*
 * Writes two hidden form fields into the page: one carries the token stored in the session under
 * "siwork.token", and the other names that field. When the session holds no token or an empty one,
 * TokenHelper.setToken supplies it.
 */
package com.ralreno.crmpd.core.taglib.token;

import com.ralreno.crmpd.core.exception.BusiException;
import com.ralreno.crmpd.core.web.util.TokenHelper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 输出包含会话token的隐藏表单域
 */
public class TokenTag extends TagSupport {
	private static final long serialVersionUID = -5951851411609476326L;

	@Override
	public int doStartTag() throws JspException { 
		HttpSession session=((HttpServletRequest)pageContext.getRequest()).getSession(); 
		if(session==null){
			throw new BusiException("session失效,请重现登录!");
		}
		String token =(String) session.getAttribute("siwork.token");
		try{
			if(token==null||"".equals(token)){
				token=TokenHelper.setToken((HttpServletRequest)pageContext.getRequest());
			} 
			// The second field's value is the first field's name.
			pageContext.getOut().print(new StringBuffer("<input type=\"hidden\" name=\"siwork.token\" value=\"")
					.append(token).append("\" />")
					.append("<input type=\"hidden\" name=\"siwork.token.name\" value=\"siwork.token\" />").toString());
		}catch(IOException e){
			// Page-writer failures surface as JspException with the cause kept.
			throw new JspException("doStartTag Token IOException",e);
		}
		return EVAL_BODY_INCLUDE;
	}
}

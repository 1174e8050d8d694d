/*
 * A WebWork action whose three entry methods each return the same JSP path as the result string.
 * licl also stores a fixed attribute on the current servlet request.
 */
package com.ralreno.test.action;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionSupport;

public class LiclAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	public String execute() throws Exception {
		return "/example/list1.jsp";
	}
	
	public String test(){
		System.out.println("xxxxxxxxxxxxxxx");
		return "/example/list1.jsp";
	}
	
	public String licl(){
		System.out.println("yyyyyyyyyyyyyyyyyyyyy");
		// The request comes from ServletActionContext, which is bound to the current action
		// invocation.
		ServletActionContext.getRequest().setAttribute("cccc", "hhhhhhhh");
		return "/example/list1.jsp";
	}
}

package com.ralreno.crmpd.core.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Sets a flag that pages force XHTML operation.
 *
 */

public class XhtmlTag extends TagSupport {


    /**
     * Set the XHTML flag for this page.
     *
     */
    public int doEndTag() throws JspException {

        // The flag is set at the end tag, in page scope. Only content after this tag on the same
        // page sees it.
        pageContext.setAttribute
            (org.apache.struts.Globals.XHTML_KEY, "true",
             PageContext.PAGE_SCOPE);
        // The rest of the page is always evaluated.
        return (EVAL_PAGE);

    }

}

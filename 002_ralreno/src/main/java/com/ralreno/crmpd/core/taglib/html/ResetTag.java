package com.ralreno.crmpd.core.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.SubmitTag;

/**
 * Generate a "reset" button to reset the form input.
 *
 */

public class ResetTag extends SubmitTag {

    /**
     * Generate the required opening HTML element with the attributes.
     *
     */
    protected String getElementOpen() {

        // The tag is left unclosed so attributes can follow.
        return ("<input type=\"reset\"");

    }

    /**
     * Prepare the name attribute of the "reset" button; the property
     * attribute is used as is.
     *
     */
    protected String prepareName() throws JspException {

        // The property is used unchanged as the name. A null property gives a null name.
        return (this.property);

    }

    /**
     * Return the specified button text.
     *
     */
    protected String getDefaultValue() {

        // This is the label used when no value is given.
        return ("Reset");

    }

}

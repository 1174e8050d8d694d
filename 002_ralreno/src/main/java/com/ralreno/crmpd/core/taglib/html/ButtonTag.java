package com.ralreno.crmpd.core.taglib.html;

import org.apache.struts.taglib.html.SubmitTag;

/**
 * Custom tag that renders an HTML input element of type "button".
 */

public class ButtonTag extends SubmitTag {

    /**
     * Generate the required opening HTML element with the attributes.
     *
     */
    protected String getElementOpen() {

        // The tag is left unclosed so attributes can follow.
        return ("<input type=\"button\"");

    }

    /**
     * Return the specified button text.
     *
     */
    protected String getDefaultValue() {

        // This is the label used when no value is given.
        return ("Click");

    }
}

package com.ralreno.crmpd.core.taglib.html;

import org.apache.struts.taglib.html.BaseFieldTag;

/**
 * Generates an input element of type "password".
 */

public class PasswordTag extends BaseFieldTag {
    public PasswordTag() {
        super();
        this.type = "password";
        // Set after super() so these values replace the base defaults.
        this.doReadonly = true;
    }
}

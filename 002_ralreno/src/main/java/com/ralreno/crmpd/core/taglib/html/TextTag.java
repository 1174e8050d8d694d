package com.ralreno.crmpd.core.taglib.html;

import org.apache.struts.taglib.html.BaseFieldTag;

/**
 * Generates an input element of type "text".
 */

public class TextTag extends BaseFieldTag {

   
    public TextTag() {
        super();
        this.type = "text";
        this.doReadonly = true;
    }
}

package com.ralreno.crmpd.core.taglib.html;

import org.apache.struts.taglib.html.BaseFieldTag;

/**
 * Generates an input element of type "file".
 */

public class FileTag extends BaseFieldTag {


    public FileTag() {
        super();
        // Set after super() so that it replaces any type the base constructor sets.
        this.type = "file";
    }
}

/*
 * Renders the HTML tags against a request attribute user and compares the exact markup each
 * writes. render keeps only the output a single tag adds, so several tags can share one page
 * context within a test.
 */
package com.ralreno.crmpd.core.taglib.html;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.taglib.html.BaseFieldTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/** The tags as tags/html.jsp uses them: values from the request bean "user". */
public class HtmlTagsTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own page context and
     * response.
     */
    MockPageContext page = new MockPageContext();
    {
        // Set to UTF-8 so Chinese values are written back as characters, and the expected strings
        // can hold them directly.
        page.getResponse().setCharacterEncoding("UTF-8");
    }

    String render(Tag tag) throws Exception {
        MockHttpServletResponse res = (MockHttpServletResponse) page.getResponse();
        // The response length before the tag runs marks where this tag's output starts.
        int from = res.getContentAsString().length();
        tag.setPageContext(page);
        tag.doStartTag();
        tag.doEndTag();
        return res.getContentAsString().substring(from);
    }

    BaseFieldTag field(BaseFieldTag tag, String property) {
        tag.setName("user");
        tag.setProperty(property);
        return tag;
    }

    @Test
    public void fieldsShowBeanValues() throws Exception {
        Map<String, String> user = new HashMap<>();
        user.put("name", "张三");
        user.put("password", "pw");
        page.getRequest().setAttribute("user", user);

        assertEquals("<input type=\"text\" name=\"name\" value=\"张三\">", render(field(new TextTag(), "name")));
        // Rendering XhtmlTag switches later tags on this page to XHTML, which is why the password
        // field closes with " />" while the text field before it does not.
        render(new XhtmlTag());
        assertEquals("<input type=\"password\" name=\"password\" value=\"pw\" />",
                render(field(new PasswordTag(), "password")));
    }

    @Test
    public void buttons() throws Exception {
        SubmitTag button = new ButtonTag();
        button.setProperty("go");
        // With no value set, the button is expected to show Click.
        assertEquals("<input type=\"button\" name=\"go\" value=\"Click\">", render(button));
        SubmitTag reset = new ResetTag();
        reset.setValue("重置");
        assertEquals("<input type=\"reset\" value=\"重置\">", render(reset));
    }
}

/*
 * Sends requests through a WebWork FilterDispatcher that is set up on a mock servlet context with
 * an empty Spring root context. Each helper records the forward target on the request, and the
 * value stack is read from the request too. The token test renders TokenTag to get its hidden
 * fields and posts them to tokenAction three times in one session. A fresh token runs the action.
 * The same token again gets the stored result and value stack. An unknown token goes to the
 * invalid-token page. The other test calls two sample actions and checks their forwards and
 * values.
 */
package com.ralreno.crmpd.core.web;

import static org.junit.Assert.*;

import com.opensymphony.webwork.dispatcher.FilterDispatcher;
import com.opensymphony.xwork.util.OgnlValueStack;
import com.ralreno.crmpd.core.taglib.token.TokenTag;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.*;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

/** The token form and the sample actions, through FilterDispatcher and xwork.xml. */
public class WebWorkTest {

    /**
     * Static and shared by all tests; init sets up the filter once against this servlet context.
     */
    private static MockServletContext sc = new MockServletContext();
    private static FilterDispatcher filter = new FilterDispatcher();
    /**
     * Every request made by request() uses this session, so the token from the form page is known
     * to the later submissions.
     */
    private MockHttpSession session = new MockHttpSession(sc);

    @BeforeClass
    public static void init() throws Exception {
        // An empty context is refreshed and registered under the standard root attribute before
        // the filter is initialised.
        GenericWebApplicationContext ctx = new GenericWebApplicationContext(sc);
        ctx.refresh();
        sc.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, ctx);
        filter.init(new MockFilterConfig(sc));
    }

    /** the hidden fields TokenTag writes on the form page */
    private String[] tokenFields() throws Exception {
        MockHttpServletResponse page = new MockHttpServletResponse();
        MockPageContext pc = new MockPageContext(sc, request(null), page);
        TokenTag tag = new TokenTag();
        tag.setPageContext(pc);
        tag.doStartTag();
        // Flushing sends the tag's output into the response before its content is read.
        pc.getOut().flush();
        String html = page.getContentAsString();
        // Matches each name and value pair in the rendered HTML.
        Matcher m = Pattern.compile("name=\"([^\"]+)\" value=\"([^\"]+)\"").matcher(html);
        String[] f = new String[4];
        // Takes exactly two fields: i=0 fills f[0] and f[1], i=2 fills f[2] and f[3]. A missing
        // field fails the assert.
        for (int i = 0; i < 4; i += 2) {
            assertTrue(html, m.find());
            f[i] = m.group(1);
            f[i + 1] = m.group(2);
        }
        return f;
    }

    private MockHttpServletRequest request(String path) {
        // The path is also set as the servlet path, which the dispatcher resolves to an action.
        MockHttpServletRequest req = new MockHttpServletRequest(sc, "POST", path);
        req.setServletPath(path);
        req.setSession(session);
        return req;
    }

    private MockHttpServletRequest submit(String[] f, String token, String name) throws Exception {
        MockHttpServletRequest req = request("/tokenAction.action");
        // The token goes under the field name in f[0], and field f[2] carries f[3], which names
        // the token field.
        req.addParameter(f[0], token);
        req.addParameter(f[2], f[3]);
        req.addParameter("name", name);
        MockHttpServletResponse resp = new MockHttpServletResponse();
        filter.doFilter(req, resp, new MockFilterChain());
        // The forward target is copied onto the request so callers read it with the other request
        // attributes.
        req.setAttribute("forwardedUrl", resp.getForwardedUrl());
        return req;
    }

    @Test
    public void firstRunsRepeatReplaysForgedIsInvalid() throws Exception {
        String[] f = tokenFields();
        // The second field points to the first: its name is siwork.token.name and its value is the
        // token field's name.
        assertEquals("siwork.token.name", f[2]);
        assertEquals(f[0], f[3]);

        MockHttpServletRequest first = submit(f, f[1], "first");
        assertEquals("/example/test.jsp", first.getAttribute("forwardedUrl"));
        // The dispatcher leaves the value stack on the request under webwork.valueStack.
        OgnlValueStack stack = (OgnlValueStack) first.getAttribute("webwork.valueStack");
        assertEquals("first", stack.findValue("name"));

        // same token again: the first submission's result and value stack, the action does not run again
        MockHttpServletRequest again = submit(f, f[1], "second");
        assertEquals("/example/test.jsp", again.getAttribute("forwardedUrl"));
        assertSame(stack, again.getAttribute("webwork.valueStack"));
        assertEquals("first", stack.findValue("name"));

        // A token value the session never issued is rejected with a forward to the invalid-token
        // page.
        MockHttpServletRequest forged = submit(f, "FORGED", "x");
        assertEquals("/example/invalid_token.jsp", forged.getAttribute("forwardedUrl"));
    }

    /**
     * Builds parameters from a query such as "a=1&b=2". Each pair needs a non-empty value after
     * '=', or split("=")[1] is out of range.
     */
    private MockHttpServletRequest get(String path, String query) throws Exception {
        MockHttpServletRequest req = request(path);
        for (String p : query.split("&")) {
            req.addParameter(p.split("=")[0], p.split("=")[1]);
        }
        MockHttpServletResponse resp = new MockHttpServletResponse();
        filter.doFilter(req, resp, new MockFilterChain());
        req.setAttribute("forwardedUrl", resp.getForwardedUrl());
        return req;
    }

    @Test
    public void sampleActions() throws Exception {
        // The "!" picks method licl of action licl; that call leaves request attribute cccc.
        MockHttpServletRequest licl = get("/licl!licl.action", "a=1");
        assertEquals("/example/list1.jsp", licl.getAttribute("forwardedUrl"));
        assertEquals("hhhhhhhh", licl.getAttribute("cccc"));

        // testVo.name fills a nested property of the action, which is read back from the value
        // stack.
        MockHttpServletRequest t = get("/testAction.action", "name=abc&testVo.name=vvv");
        assertEquals("/example/test.jsp", t.getAttribute("forwardedUrl"));
        OgnlValueStack stack = (OgnlValueStack) t.getAttribute("webwork.valueStack");
        assertEquals("vvv", stack.findValue("testVo.name"));
    }
}

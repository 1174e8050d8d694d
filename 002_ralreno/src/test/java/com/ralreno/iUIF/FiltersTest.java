/*
 * Runs the session and XSS filters on mock requests and reports whether each let the request
 * through or where it redirected. The session filter needs login_no in the session except on
 * exempt pages; the XSS filter rejects unsafe characters in query strings and parameters.
 */
package com.ralreno.iUIF;

import static org.junit.Assert.*;

import javax.servlet.Filter;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class FiltersTest {

    /** Runs the filter on one request; returns where it redirected, or "chain" when it let the request through. */
    static String run(Filter f, MockHttpServletRequest req) throws Exception {
        MockFilterConfig cfg = new MockFilterConfig();
        // Names the page that passes without a session.
        cfg.addInitParameter("nosession", "/npage/login.jsp");
        f.init(cfg);
        MockHttpServletResponse res = new MockHttpServletResponse();
        MockFilterChain chain = new MockFilterChain();
        f.doFilter(req, res, chain);
        // The mock chain records a request only when the filter passed it on, so a null request
        // means the filter stopped it.
        return chain.getRequest() != null ? "chain" : res.getRedirectedUrl();
    }

    static MockHttpServletRequest get(String uri) {
        MockHttpServletRequest req = new MockHttpServletRequest("GET", uri);
        req.setServletPath(uri);
        return req;
    }

    @Test
    public void sessionFilterNeedsLogin() throws Exception {
        String noSession = "/npage/error/noSession.html";
        // No login_no in the session sends the request to the no-session page.
        assertEquals(noSession, run(new SessionFilter(), get("/npage/main.jsp")));
        MockHttpServletRequest req = get("/npage/main.jsp");
        // Any login_no value counts as logged in.
        req.getSession().setAttribute("login_no", "1001");
        assertEquals("chain", run(new SessionFilter(), req));
        // the exempt page and the no-session page itself pass without login (no redirect loop)
        assertEquals("chain", run(new SessionFilter(), get("/npage/login.jsp")));
        assertEquals("chain", run(new SessionFilter(), get(noSession)));
    }

    @Test
    public void xssFilterStopsBadCharacters() throws Exception {
        String error = "/npage/error/errorpage.jsp";
        MockHttpServletRequest req = get("/npage/main.jsp");
        req.setQueryString("q=%3Cscript%3E");
        // The encoded angle brackets in the query string are enough to reject the request.
        assertEquals(error, run(new XssSessionFilter(), req));
        req = new MockHttpServletRequest("POST", "/npage/main.jsp");
        req.addParameter("a", "plain");
        req.addParameter("q", "x\"y");
        // One plain parameter does not hide a later one that holds a double quote.
        assertEquals(error, run(new XssSessionFilter(), req));
        req = new MockHttpServletRequest("POST", "/npage/main.jsp");
        req.setQueryString("q=hello");
        req.addParameter("q", "hello 张三");
        // Letters, spaces and Chinese text pass in both the query string and parameters.
        assertEquals("chain", run(new XssSessionFilter(), req));
    }

    @Test
    public void xssFilterCannotBeSwitchedOffByARequestParameter() throws Exception {
        MockHttpServletRequest req = get("/npage/main.jsp");
        req.setQueryString("q=%3Cb%3E&_htuaMJlBLG=noCheck");
        req.addParameter("_htuaMJlBLG", "noCheck");
        // The same name and value appear in the query string and the parameters, and the check
        // must still run and reject the angle brackets.
        assertEquals("/npage/error/errorpage.jsp", run(new XssSessionFilter(), req));
    }
}

/*
 * Checks two ways of calling a Spring bean method from a "bean.method" expression. ServiceCallTag
 * stores the result as a page attribute. ServiceCall.callMethod takes either a parameter list or
 * an HTTP request whose parameters fill the named arguments. Each test first hands the autowired
 * web context to SpringContextFactory, so that testSvc is looked up in this test's context.
 */
package com.ralreno.crmpd.core.service;

import static org.junit.Assert.*;

import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.taglib.service.ServiceCallTag;
import com.ralreno.test.dto.Account;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.context.WebApplicationContext;

/** ServiceCallTag (bean.method + param list) and ServiceCall.callMethod(expr, request) on bean testSvc. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext-dao.xml")
public class ServiceCallTest {

    @Autowired
    WebApplicationContext context;

    /**
     * SpringContextFactory is set through a static call, so every test sets it again before
     * calling anything.
     */
    @Before
    public void handContext() {
        SpringContextFactory.setSpringWebContext(context);
    }

    @Test
    public void tagCallsBeanWithParamList() throws Exception {
        // The tag writes into this mock page context, and the assertions read the result back from
        // it.
        MockPageContext pc = new MockPageContext();
        ServiceCallTag tag = new ServiceCallTag();
        tag.setPageContext(pc);
        // The named result is there after doStartTag and gone after doEndTag, as the null check
        // below requires.
        tag.setName("rtn");
        tag.setExpr("testSvc.sayHi");
        // The list is matched by position to sayHi's arguments.
        tag.setParam(Arrays.asList(new Object[]{"abc"}));
        tag.doStartTag();
        assertEquals("hi abc", pc.getAttribute("rtn"));
        tag.doEndTag();
        assertNull(pc.getAttribute("rtn"));
        // without name the result goes under "bean", the variable ServiceCallTagTei declares
        tag.release();
        // After release() the expression and parameters are set again and no name is given.
        tag.setExpr("testSvc.sayHi");
        tag.setParam(Arrays.asList(new Object[]{"x"}));
        tag.doStartTag();
        assertEquals("hi x", pc.getAttribute("bean"));
    }

    @Test
    public void paramListTakesNull() {
        // no exact parameter classes for a null: the method is matched by name and fitting parameters
        assertEquals("hi null", ServiceCall.callMethod("testSvc.sayHi", Arrays.asList(new Object[]{null})));
    }

    @Test
    public void callMethodTakesRequestValuesAndConstants() {
        // Request parameters are found by the argument names in the expression. str fills
        // sayHi(str), and firstName and lastName fill the fields of the account argument.
        MockHttpServletRequest req = new MockHttpServletRequest();
        req.addParameter("str", "req");
        req.addParameter("firstName", "F");
        req.addParameter("lastName", "FromRequest");
        assertEquals("hi req", ServiceCall.callMethod("testSvc.sayHi(str)", req));
        // A quoted argument is a constant, not the name of a request parameter.
        assertEquals("hi c", ServiceCall.callMethod("testSvc.sayHi('c')", req));
        // 'n1' is a constant; account is built from the request, and the returned Account carries
        // the id assigned by the insert.
        Account a = (Account) ServiceCall.callMethod("testSvc.insertAccount('n1', account)", req);
        assertEquals("FromRequest", a.getLastName());
        assertNotNull(a.getId());
        try {
            // No sayHi takes three arguments, so the lookup throws an AppException whose message
            // contains 方法不存在.
            ServiceCall.callMethod("testSvc.sayHi(str, 'x', y)", req);
            fail();
        } catch (AppException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("方法不存在") >= 0);
        }
    }
}

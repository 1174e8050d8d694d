/*
 * Runs the service tags the way a JSP page does: a handler is started, nested ParamTags add
 * request fields, and ending the handler calls the service. The reply is read from page attributes
 * such as retCode, retMsg, detailMsg, result and retSequence. The services come from
 * ServiceStandIns, started once for the class.
 */
package com.ralreno.crmpd.core.taglib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralreno.crmpd.core.bean.MapBean;

import javax.servlet.http.Cookie;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import stubs.service.ServiceStandIns;

/** The service tags as a page runs them: start, nested params, end. */
public class ServiceTagsTest {

    @BeforeClass
    public static void standIns() throws Exception {
        // Started once before any test; sEcho and sGetLoginAccept replies below depend on it.
        ServiceStandIns.start();
    }

    /**
     * Each page gets a fresh request with a session, since the routing tests read region_id from
     * the session.
     */
    static PageContext page() {
        MockHttpServletRequest req = new MockHttpServletRequest();
        req.setSession(new MockHttpSession());
        return new MockPageContext(new MockServletContext(), req, new MockHttpServletResponse());
    }

    /**
     * Runs one ParamTag inside the given parent; the parent must already be started so the param
     * can attach its field.
     */
    static void param(PageContext pc, Tag parent, String name, String type, Object value) throws Exception {
        ParamTag p = new ParamTag();
        p.setPageContext(pc);
        p.setParent(parent);
        p.setName(name);
        p.setType(type);
        p.setValue(value);
        p.doStartTag();
        p.doEndTag();
    }

    /**
     * Wraps the two fields in a ROOT param under the service tag, then ends ROOT before the
     * service tag so the request is complete when the call is made.
     */
    static PageContext service(String name) throws Exception {
        PageContext pc = page();
        ServiceTag tag = new ServiceTag();
        tag.setPageContext(pc);
        tag.setName(name);
        tag.doStartTag();
        ParamTag root = new ParamTag();
        root.setPageContext(pc);
        root.setParent(tag);
        root.setName("ROOT");
        root.doStartTag();
        param(pc, root, "PHONE_NO", "string", "13800000000");
        param(pc, root, "REGION_ID", "int", "11");
        root.doEndTag();
        tag.doEndTag();
        return pc;
    }

    @Test
    public void serviceTagShowsReplyFieldsAndRetCode() throws Exception {
        PageContext pc = service("sEcho");
        // A successful call stores the return code 0 and the parsed reply as a MapBean.
        assertEquals("0", pc.getAttribute("retCode"));
        MapBean result = (MapBean) pc.getAttribute("result");
        assertEquals("13800000000", result.getValue("OUT_DATA.PHONE_NO"));
        assertEquals("11", result.getValue("OUT_DATA.REGION_ID"));
    }

    @Test
    public void unknownServiceShowsErrorCodeAndMessage() throws Exception {
        PageContext pc = service("sNoSuch");
        // An unknown service is expected to fill retCode and retMsg rather than throw.
        assertEquals("B00001", pc.getAttribute("retCode"));
        assertEquals("您本次处理的任务失败。", pc.getAttribute("retMsg"));
    }

    @Test
    public void serviceStringTagKeepsTheReplyXml() throws Exception {
        PageContext pc = page();
        ServiceStringTag tag = new ServiceStringTag();
        tag.setPageContext(pc);
        tag.setName("sEcho");
        tag.doStartTag();
        // With a null type, the value is raw request XML passed as the whole ROOT.
        param(pc, tag, "ROOT", null, "<ROOT><OP_CODE type=\"string\">1104</OP_CODE></ROOT>");
        tag.doEndTag();
        assertTrue(((String) pc.getAttribute("result")).contains("<OP_CODE type=\"string\">1104</OP_CODE>"));
    }

    @Test
    public void optionTagRendersOneOptionPerRow() throws Exception {
        PageContext pc = page();
        OptionTag tag = new OptionTag();
        tag.setPageContext(pc);
        tag.setName("sEcho");
        // colKey gives each option's value and colValue its text; value picks the option to mark
        // selected.
        tag.setColKey("FIELD_NAME");
        tag.setColValue("FIELD_VALUE");
        tag.setValue("REGION_ID");
        tag.doStartTag();
        param(pc, tag, "PHONE_NO", "string", "13800000000");
        param(pc, tag, "REGION_ID", "int", "11");
        tag.doEndTag();
        // The page writer buffers output, so it must be flushed before the response content can be
        // read.
        pc.getOut().flush();
        assertEquals("<option value=\"PHONE_NO\">13800000000</option><option value=\"REGION_ID\" selected >11</option>",
                ((MockHttpServletResponse) pc.getResponse()).getContentAsString());
    }

    @Test
    public void sequenceTagShowsTheReturnedLoginAccept() throws Exception {
        String[] seen = new String[2];
        for (int i = 0; i < 2; i++) {
            PageContext pc = page();
            SequenceTag tag = new SequenceTag();
            tag.setPageContext(pc);
            tag.setName("sGetLoginAccept");
            tag.setRegion_id("27");
            tag.doStartTag();
            tag.doEndTag();
            seen[i] = (String) pc.getAttribute("retSequence");
            // Expects the region 27 followed by exactly ten digits, for example 27 and then
            // 0000000001.
            assertTrue(seen[i], seen[i].matches("27\\d{10}"));
        }
        // Two calls must produce different numbers.
        assertTrue(!seen[0].equals(seen[1]));
    }

    static PageContext echo(PageContext pc, Object regionId) throws Exception {
        ServiceTag tag = new ServiceTag();
        tag.setPageContext(pc);
        tag.setName("sEcho");
        tag.doStartTag();
        // Same ROOT wrapping as service(), but for one REGION_ID field whose value may be text or
        // a number.
        ParamTag root = new ParamTag();
        root.setPageContext(pc);
        root.setParent(tag);
        root.setName("ROOT");
        root.doStartTag();
        param(pc, root, "REGION_ID", "int", regionId);
        root.doEndTag();
        tag.doEndTag();
        return pc;
    }

    @Test
    public void cookieContactIdIsSentAsText() throws Exception {
        PageContext pc = page();
        ((MockHttpServletRequest) pc.getRequest()).setCookies(new Cookie("uif_code", "a&b_7"));
        echo(pc, "11"); // the request XML stays well-formed
        // retMsg is the failure message, so a failing call shows the service's own reason.
        assertEquals((String) pc.getAttribute("retMsg"), "0", pc.getAttribute("retCode"));
    }

    @Test
    public void typedParamTakesANumber() throws Exception {
        // A typed param must accept an Integer as well as text and send 11.
        PageContext pc = echo(page(), Integer.valueOf(11));
        assertEquals("11", ((MapBean) pc.getAttribute("result")).getValue("OUT_DATA.REGION_ID"));
    }

    @Test
    public void reusedHandlersRouteByEachSessionsRegion() throws Exception {
        ServiceTag tag = new ServiceTag(); // one handler of each tag reused, as the JSP tag pool does
        ServiceStringTag stag = new ServiceStringTag();
        for (String region : new String[] {"11", "22"}) {
            PageContext pc = page();
            // Each session carries its own region, so a reused handler must not keep the previous
            // page's region.
            pc.getSession().setAttribute("region_id", region);
            tag.setPageContext(pc);
            tag.setName("sEcho");
            tag.doStartTag();
            param(pc, tag, "ROOT", null, "<ROOT><OP_CODE type=\"string\">1104</OP_CODE></ROOT>");
            tag.doEndTag();
            assertTrue((String) pc.getAttribute("detailMsg"), ((String) pc.getAttribute("detailMsg")).endsWith("route=region=" + region));
            stag.setPageContext(pc);
            stag.setName("sEcho");
            stag.doStartTag();
            param(pc, stag, "ROOT", null, "<ROOT><OP_CODE type=\"string\">1104</OP_CODE></ROOT>");
            stag.doEndTag();
            // The trailing < checks that the region ends there, so region 22 cannot pass on a
            // reply routed to 221.
            assertTrue(((String) pc.getAttribute("result")).contains("route=region=" + region + "<"));
        }
    }
}

package com.ralreno.jcf.service;

import static org.junit.Assert.*;

import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.exception.SysException;
import com.ralreno.crmpd.core.service.IComManager;
import com.ralreno.crmpd.core.taglib.jdbc.BatchInsertTag;
import com.ralreno.crmpd.core.taglib.jdbc.DeleteTag;
import com.ralreno.crmpd.core.taglib.jdbc.InsertTag;
import com.ralreno.crmpd.core.taglib.jdbc.MultiTag;
import com.ralreno.crmpd.core.taglib.jdbc.PagingInfoTag;
import com.ralreno.crmpd.core.taglib.jdbc.OraSeqTag;
import com.ralreno.crmpd.core.taglib.jdbc.QueryListTag;
import com.ralreno.crmpd.core.taglib.jdbc.QueryObjectTag;
import com.ralreno.crmpd.core.taglib.jdbc.UpdateTag;
import com.ralreno.jcf.core.io.SerialFactory;
import com.ralreno.jcf.proxy.BeanProxy;
import com.ralreno.jcf.proxy.ParasType;
import com.ralreno.jcf.separate.client.ProxyGenerator;
import com.ralreno.jcf.separate.client.ServiceCall;
import com.ralreno.test.dto.Account;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.tagext.TagSupport;

import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.Stub;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoaderListener;

import stubs.jcf.JcfServerServlet;

/** JCF mode from Java: JCFAdapter -> generated Axis2 stubs -> JCF stand-in (port 18801) -> comManager -> H2. */
public class JCFAdapterTest {

    /**
     * Settings that start fills and stop removes; start pairs KEYS[i] with services[i], so both
     * arrays must stay in the same order.
     */
    private static final String[] KEYS = {"JCFURL", "JCFSVCURL", "JCFSTANDARDSVCURL"};
    /**
     * The static map behind Configuration, reached by reflection; writes to it are seen by every
     * later reader in this JVM.
     */
    private static Map conf;
    /**
     * Kept so stop can shut the server down after the last test.
     */
    private static Server server;

    @BeforeClass
    public static void start() throws Exception {
        // JCF mode settings (read when JCFAdapter loads), as 002_ralreno/src/jcf/jcf.properties gives them
        Field f = Configuration.class.getDeclaredField("map");
        // The field is private and static, so access checks are lifted and it is read with a null
        // receiver.
        f.setAccessible(true);
        conf = (Map) f.get(null);
        String[] services = {"IComManager", "IAllBeanProxy", "ServiceCall"};
        for (int i = 0; i < KEYS.length; i++) conf.put(KEYS[i], "http://127.0.0.1:18801/jcf/" + services[i]);
        // The temporary context adds only a pathMatcher bean (AntPathMatcher), so
        // beanCallsAndTheirFaults has a server bean to call; deleteOnExit removes the file when
        // the JVM ends.
        File xml = File.createTempFile("jcf", ".xml");
        xml.deleteOnExit();
        Files.write(xml.toPath(), ("<beans xmlns=\"http://www.springframework.org/schema/beans\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.springframework.org/schema/beans"
            + " http://www.springframework.org/schema/beans/spring-beans.xsd\">"
            + "<bean id=\"pathMatcher\" class=\"org.springframework.util.AntPathMatcher\"/></beans>").getBytes("UTF-8"));
        server = new Server(18801);
        ServletContextHandler ctx = new ServletContextHandler();
        // Both locations are given comma separated, the DAO context from the classpath and the
        // temp file as a file: URI, and ContextLoaderListener loads them into one root context
        // when the handler starts.
        ctx.setInitParameter("contextConfigLocation", "classpath:applicationContext-dao.xml," + xml.toURI());
        ctx.addEventListener(new ContextLoaderListener());
        // Every path under /jcf/ goes to the one servlet, so the three service URLs differ only in
        // their last segment.
        ctx.addServlet(JcfServerServlet.class, "/jcf/*");
        server.setHandler(ctx);
        server.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        // Removing the keys keeps these JCF settings out of the shared map for other test classes
        // in the same JVM.
        for (String k : KEYS) conf.remove(k);
    }

    /**
     * Asserts the return code is "0", with the server's message as the failure text, then returns
     * the payload; every data call goes through it so a remote error shows its message.
     */
    private static Object rtn(Object dto) {
        assertEquals(((TaglibRtnDTO) dto).getRtnMsg(), "0", ((TaglibRtnDTO) dto).getRtnCode());
        return ((TaglibRtnDTO) dto).getRtn();
    }

    /**
     * Used for each list argument that is serialized to the server.
     */
    private static List list(Object... o) {
        return new ArrayList(Arrays.asList(o)); // XStream cannot write Arrays$ArrayList on Java 17
    }

    /**
     * Serves both as the row to insert and, with a null email, as the query parameter for
     * getAccountList.
     */
    private static Map account(String last, String email) {
        Map m = new HashMap();
        m.put("firstName", "R");
        m.put("lastName", last);
        m.put("emailAddress", email);
        return m;
    }

    @Test
    public void dataOpsRunOnTheServer() throws Exception {
        // The insert returns the generated key, which the next call uses to read the row back.
        Object id = rtn(JCFAdapter.insert("main", "insertAccount", account("Remote", "r@x")));
        Account a = (Account) rtn(JCFAdapter.queryForObject("main", "getAccount", id));
        assertEquals("r@x", a.getEmailAddress());
        a.setEmailAddress("s@x");
        // update returns the affected row count, 1 for the one account.
        assertEquals(1, rtn(JCFAdapter.update("main", "updateAccount", a)));
        List l = (List) rtn(JCFAdapter.queryForList("main", "getAccountList", account("Remote", null)));
        assertEquals("s@x", ((Account) l.get(0)).getEmailAddress());
        // Statement ids, operation names and parameters pair up by position: index 0 inserts a new
        // "Remote" account with m@x, and index 1 deletes the row with id.
        rtn(JCFAdapter.multi("main", new String[] {"insertAccount", "deleteAccount"}, new String[] {"insert", "delete"},
            list(account("Remote", "m@x"), id)));
        l = (List) rtn(JCFAdapter.queryForList("main", "getAccountList", account("Remote", null)));
        // After the multi call the old row is gone, so the first "Remote" row listed is expected
        // to be the new one.
        assertEquals("m@x", ((Account) l.get(0)).getEmailAddress());
        assertEquals(1, rtn(JCFAdapter.delete("main", "deleteAccount", ((Account) l.get(0)).getId())));
        // The sequence value comes back as a String; two calls in a row must differ by exactly
        // one, e.g. 41 then 42.
        long seq = Long.parseLong((String) rtn(JCFAdapter.queryForSeq("main", "seq_person")));
        assertEquals(seq + 1, Long.parseLong((String) rtn(JCFAdapter.queryForSeq("main", "seq_person"))));
        // The result map is keyed by code value, and the SEX rows are expected to give exactly two
        // entries.
        Map codes = (Map) rtn(JCFAdapter.getCodeData("sys_code", "code_type = 'SEX'", "2", "3"));
        assertEquals("男", codes.get("1"));
        assertEquals(2, codes.size());
    }

    @Test
    public void pagingInfoTagStartsEachPooledUseFromTheConfiguredLimit() throws Exception {
        // Total number of accounts with no filter, which bounds the expected default page size.
        int sum = ((List) rtn(JCFAdapter.queryForList("main", "getAccountList", null))).size();
        PagingInfoTag tag = new PagingInfoTag(); // one handler reused, as the JSP tag pool does
        // The first pass sets uiflimit to 2; the second leaves it null, so the tag must fall back
        // to its configured limit of 10 rather than keep 2. With 3 accounts the second pass
        // expects 3 rows, with 25 it expects 10.
        for (String uiflimit : new String[] {"2", null}) {
            MockHttpServletRequest request = new MockHttpServletRequest();
            request.setParameter("uiflimit", uiflimit);
            MockPageContext page = new MockPageContext(new MockServletContext(), request);
            tag.setPageContext(page);
            tag.setId("getAccountList");
            tag.setName("rows");
            tag.setScope("end");
            // Start then end, in the order a JSP container uses; the rows attribute is read only
            // after doEndTag.
            tag.doStartTag();
            tag.doEndTag();
            assertEquals(uiflimit == null ? Math.min(10, sum) : 2, ((List) page.getAttribute("rows")).size());
        }
    }

    @Test
    public void unknownStatementIsARetCodeError() throws Exception {
        // An unknown statement does not throw; the adapter reports it in the DTO with code "9999"
        // and a message naming the statement.
        TaglibRtnDTO r = (TaglibRtnDTO) JCFAdapter.queryForList("main", "noSuchStatement", null);
        assertEquals("9999", r.getRtnCode());
        assertTrue(r.getRtnMsg(), r.getRtnMsg().contains("noSuchStatement"));
    }

    @Test
    public void beanCallsAndTheirFaults() throws Exception {
        // Each argument is a ParasType holding a type name and a value, so the two null arguments
        // still carry java.lang.Object as their type.
        List l = (List) JCFAdapter.generateBeanProxy("main", "comManager", "queryForList", list(
            new ParasType("java.lang.String", "main"), new ParasType("java.lang.String", "getAccountList"),
            new ParasType("java.lang.Object", null), new ParasType("java.lang.Object", null)));
        assertTrue(l.get(0) instanceof Account);
        // fault detail is the text the server sent (was cut out of the serialized element: "&lt;")
        try {
            // "a<b" is no statement id, so the server call fails; it must surface as a
            // SysException with code "Server" whose detail keeps the angle bracket.
            JCFAdapter.invokeProxy("main", "comManager", "queryForList", list(new ParasType("java.lang.String", "main"),
                new ParasType("java.lang.String", "a<b"), new ParasType("java.lang.Object", null),
                new ParasType("java.lang.Object", null)));
            fail();
        } catch (SysException e) {
            assertEquals("Server", e.getErrorCode());
            // dtlMsg is a private field of SysException's superclass, read by reflection.
            Field dtl = e.getClass().getSuperclass().getDeclaredField("dtlMsg");
            dtl.setAccessible(true);
            assertTrue((String) dtl.get(e), ((String) dtl.get(e)).contains("a<b"));
        }
        // a reply the client may not read keeps its cause
        try {
            // The call runs on the server's pathMatcher bean. The test needs a RuntimeException
            // other than SysException that has a cause; a SysException is rethrown so the test
            // fails with it.
            JCFAdapter.invokeProxy("main", "pathMatcher", "getPatternComparator", list(new ParasType("java.lang.String", "/a")));
            fail();
        } catch (SysException e) {
            throw e;
        } catch (RuntimeException e) {
            assertNotNull(e.getCause());
        }
    }

    @Test
    public void separateModeProxyCallsTheServerBean() throws Exception {
        // The bean name resolves to the IComManager interface.
        Class c = ServiceCall.getBeanClass("comManager");
        assertEquals(IComManager.class, c);
        // A JDK dynamic proxy for the interface; each method called on it goes to the server bean
        // named comManager.
        IComManager cm = (IComManager) ProxyGenerator.proxy(c, "comManager");
        assertTrue(Proxy.isProxyClass(cm.getClass()));
        // Reads account 1, so the DAO data must hold a row with id 1.
        Account a = (Account) cm.queryForObject("main", "getAccount", Integer.valueOf(1), null);
        assertEquals(Integer.valueOf(1), a.getId());
    }

    @Test
    public void serialFactoryWritesWhatSerialToolReads() {
        BeanProxy bp = new BeanProxy();
        bp.setBeanName("b");
        bp.setParas(list(new ParasType("int", 3)));
        // Round trip: SerialFactory writes and SerialTool reads, and the int parameter must come
        // back equal to the boxed 3.
        BeanProxy back = (BeanProxy) SerialTool.Deserializate(SerialFactory.getInstance().Serializate(bp));
        assertEquals("b", back.getBeanName());
        assertEquals(3, back.getParas().get(0).getValue());
    }

    @Test
    public void dataTagsShowARemoteFailureInRetCode() throws Exception {
        // JCFAdapter's private static Axis2 stub, reached by reflection so its target address can
        // be changed for this test.
        Field f = JCFAdapter.class.getDeclaredField("stub");
        f.setAccessible(true);
        Options options = ((Stub) f.get(null))._getServiceClient().getOptions();
        EndpointReference to = options.getTo();
        // The old endpoint is restored in finally so later tests reach the server again.
        options.setTo(new EndpointReference("http://127.0.0.1:1/jcf/IComManager")); // the server cannot be reached
        try {
            MultiTag multi = new MultiTag();
            multi.setId("insertAccount");
            multi.setOptype("insert");
            QueryObjectTag queryObject = new QueryObjectTag();
            queryObject.setId("getAccount");
            PagingInfoTag paging = new PagingInfoTag();
            paging.setId("getAccountList");
            OraSeqTag seq = new OraSeqTag();
            seq.setId("seq_person");
            // Tags that need a statement get an id; the others run with their defaults, and each
            // one must report the failed call.
            TagSupport[] tags = {new InsertTag(), new UpdateTag(), new DeleteTag(), new BatchInsertTag(), multi,
                new QueryListTag(), queryObject, paging, seq};
            for (TagSupport tag : tags) {
                MockPageContext page = new MockPageContext(new MockServletContext(), new MockHttpServletRequest());
                // Seeding "0" first proves the tag overwrote retCode with "9999" rather than
                // leaving an earlier value.
                page.setAttribute("retCode", "0"); // from an earlier tag on the page
                tag.setPageContext(page);
                tag.doStartTag();
                assertEquals(tag.getClass().getSimpleName(), "9999", page.getAttribute("retCode"));
                assertNotNull(page.getAttribute("retMsg"));
            }
        } finally {
            options.setTo(to);
        }
    }

    @Test
    public void pagingLinkKeepsParameterValuesWhole() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Written raw into the query string, "A&B" would split into two parameters, so the paging
        // link must carry it as A%26B.
        request.setParameter("lastName", "A&B");
        MockPageContext page = new MockPageContext(new MockServletContext(), request);
        PagingInfoTag tag = new PagingInfoTag();
        tag.setPageContext(page);
        tag.setId("getAccountList");
        tag.doStartTag();
        tag.doEndTag();
        // Flushing the page writer moves the tag's output into the mock response before it is
        // read.
        page.getOut().flush();
        String out = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
        assertTrue(out, out.contains("'lastName=A%26B&'"));
    }

    @Test
    public void dbRoutingWithoutAUsableRouteClassGivesTheUnresolvedRoute() throws Exception {
        // put returns the earlier value, possibly null, which finally restores.
        Object was = conf.put("JCF_DBROUTER_ENABLED", "true"); // no DBROUTE_IBATIS_CLASS set
        try {
            // a fresh copy of JCFAdapter, which reads the routing setting when it loads
            ClassLoader fresh = new ClassLoader(JCFAdapter.class.getClassLoader()) {
                protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                    if (!n.equals(JCFAdapter.class.getName())) return super.loadClass(n, resolve);
                    try {
                        byte[] b = getParent().getResourceAsStream(n.replace('.', '/') + ".class").readAllBytes();
                        return defineClass(n, b, 0, b.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(n, e);
                    }
                }
            };
            // getDB is called by reflection on the fresh copy; with routing enabled and no route
            // class set, it must return "-9999".
            assertEquals("-9999", fresh.loadClass(JCFAdapter.class.getName()).getMethod("getDB", String.class).invoke(null, "x"));
        } finally {
            conf.put("JCF_DBROUTER_ENABLED", was);
        }
    }
}

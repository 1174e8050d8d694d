/*
 * Exercises service calls over ESB and REST, XML parsing into maps and back, XML-to-JSON
 * conversion, per-province and per-bean endpoints, Axis2 client cleanup, entity handling and
 * charset conversion. Most tests call the services that ServiceStandIns starts and read replies
 * through ServiceUtil.parseMap and MapBean paths such as OUT_DATA.ROW[1].FIELD_TYPE. The endpoint
 * test writes into Configuration's static map, so that key stays for the rest of the JVM run.
 */
package com.ralreno.crmpd.core.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralreno.crmpd.core.bean.MapBean;
import com.ralreno.crmpd.core.bean.ReserveBean;
import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.util.ProtocolUtil;
import com.ralreno.crmpd.core.util.Xml2JsonForRalreno;
import com.ralreno.crmpd.core.xml.impl.StAXReaderWrapper;
import com.ralreno.crmpd.core.xml.impl.Unmarshalling;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.description.AxisService;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.service.ServiceStandIns;

public class ServiceUtilTest {

    /**
     * Request body without an XML declaration, holding one string field and one int field; the
     * echo tests expect these fields back under OUT_DATA.
     */
    static final String ECHO = "<ROOT><PHONE_NO type=\"string\">139</PHONE_NO><REGION_ID type=\"int\">11</REGION_ID></ROOT>";

    @BeforeClass
    public static void standIns() throws Exception {
        // Started once before any test in the class; the service calls below depend on it
        // answering sEcho.
        ServiceStandIns.start();
    }

    @Test
    public void callServiceOverEsbReturnsTheReplyMap() throws Exception {
        // The last two arguments are a routing key and value, which the reply's DETAIL_MSG is
        // expected to end with as route=phone=139.
        MapBean m = new MapBean(ServiceUtil.callService("sEcho", "<?xml version=\"1.0\" encoding=\"GBK\"?>" + ECHO, "phone", "139"));
        assertEquals("0", m.getValue("RETURN_CODE"));
        assertEquals("139", m.getValue("OUT_DATA.PHONE_NO"));
        // ROW[1] is the second field of the request, REGION_ID, so its type attribute int is
        // expected back.
        assertEquals("int", m.getValue("OUT_DATA.ROW[1].FIELD_TYPE"));
        assertTrue(m.getString("DETAIL_MSG").endsWith("route=phone=139"));
    }

    @Test
    public void restSendsTheSameCallAsJsonAndGetsTheSameFields() throws Exception {
        // Called without routing arguments, only to get the ESB reply that the REST reply is
        // compared against.
        Map esb = ServiceUtil.callService("sEcho", ECHO);
        Map rest = new HashMap();
        // no XML declaration: the first '<' must stay (RestfulService:182)
        ServiceUtil.parseMap(new RestfulService(null).callService("sEcho", ECHO, "region", "11"), rest);
        assertEquals(((Map) esb.get("OUT_DATA")).get("REGION_ID"), new MapBean(rest).getValue("OUT_DATA.REGION_ID"));
        assertEquals("139", new MapBean(rest).getValue("OUT_DATA.PHONE_NO"));
        // Over REST the key region is expected to arrive as 15, whereas the ESB test shows the key
        // name itself.
        assertTrue(((String) rest.get("DETAIL_MSG")).endsWith("route=15=11"));
    }

    @Test
    public void unknownServiceOverRestComesBackAsErrorMessage() throws Exception {
        Map rest = new HashMap();
        // An unknown service must still return a parseable reply, carrying the failure text and an
        // ESB-404 detail rather than throwing.
        ServiceUtil.parseMap(new RestfulService(null).callService("sNoSuch", ECHO), rest);
        assertEquals("您本次处理的任务失败！", rest.get("RETURN_MSG"));
        assertTrue(((String) rest.get("DETAIL_MSG")).contains("ESB-404"));
    }

    @Test
    public void parseMapAndMapBeanRoundTripNestedRepeatedTagsAndAttributes() throws Exception {
        // Built so that text is split into pieces: the entity divides NAME into three parts, and
        // the CDATA section is followed by plain text.
        String xml = "<ROOT><OUT_DATA><ROW id=\"1\"><NAME> a &amp; b </NAME></ROW><ROW id=\"2\"><NAME><![CDATA[x<y]]> z</NAME>"
                + "</ROW><CNT type=\"int\">2</CNT></OUT_DATA></ROOT>";
        // a parser that reports CDATA apart and splits text at entities (Unmarshalling kept only CHARACTERS, trimmed each)
        XMLInputFactory f = XMLInputFactory.newDefaultFactory();
        f.setProperty("http://java.sun.com/xml/stream/properties/report-cdata-event", Boolean.TRUE);
        Map map = new HashMap();
        new Unmarshalling(new StAXReaderWrapper(f.createXMLStreamReader(new StringReader(xml)))).parseXML(map);
        MapBean bean = new MapBean(map);
        // The pieces are joined before trimming, so " a ", "&" and " b " become "a & b" and not
        // "a&b".
        assertEquals("a & b", bean.getValue("OUT_DATA.ROW[0].NAME"));
        assertEquals("x<y z", bean.getValue("OUT_DATA.ROW[1].NAME"));
        // Attributes of the repeated ROW element are kept as a list under ROW_attribute, one map
        // per ROW in order; index 1 is the second ROW, whose id is 2.
        assertEquals("2", ((Map) ((List) bean.getValue("OUT_DATA.ROW_attribute")).get(1)).get("id"));
        // marshaller writes only the inner elements, so the ROOT wrapper is added by hand before
        // the XML is parsed again.
        StringBuffer sb = new StringBuffer("<ROOT>");
        bean.marshaller(sb);
        Map again = new HashMap();
        ServiceUtil.parseMap(sb.append("</ROOT>").toString(), again);
        MapBean back = new MapBean(again);
        for (String key : new String[] { "OUT_DATA.ROW[0].NAME", "OUT_DATA.ROW[1].NAME", "OUT_DATA.CNT" }) {
            assertEquals(bean.getValue(key), back.getValue(key));
        }
        // Both ROW elements must survive the round trip as a list of two and not collapse into one
        // value.
        assertEquals(2, back.getList("OUT_DATA.ROW").size());
    }

    @Test
    public void protocolUtilConvertsXmlToJsonAndAddsHeaderNodes() {
        String xml = "<ROOT><HEADER><X type=\"string\">x</X></HEADER><BODY><A type=\"string\">007</A><N type=\"int\">7</N></BODY></ROOT>";
        // Converts to JSON, then adds POOL_ID P1 to the JSON HEADER.
        JSONObject root = new JSONObject(ProtocolUtil.addPoolIdByJson(ProtocolUtil.xml2json(xml), "P1")).getJSONObject("ROOT");
        assertEquals("007", root.getJSONObject("BODY").get("A"));
        // The type attribute decides the JSON value: int turns N into the number 7, while the
        // string A keeps its leading zeros as "007".
        assertEquals(7, root.getJSONObject("BODY").get("N"));
        // The POOL_ID value is expected to include its own quote characters.
        assertEquals("\"P1\"", root.getJSONObject("HEADER").get("POOL_ID"));
        // The XML variant appends POOL_ID with an upper-case TYPE attribute as the last child of
        // HEADER.
        assertTrue(ProtocolUtil.addPoolIdByXml(xml, "P1").contains("<POOL_ID TYPE=\"string\">P1</POOL_ID></HEADER>"));
    }

    /**
     * Parses a reply and returns only its RETURN_CODE, for tests that check just success or
     * failure.
     */
    static Object code(String replyXml) throws Exception {
        Map m = new HashMap();
        ServiceUtil.parseMap(replyXml, m);
        return m.get("RETURN_CODE");
    }

    @Test
    public void esbServicesKeepTheirOwnProvinceEndpoint() throws Exception {
        // Configuration's private static map is changed through reflection to add an endpoint for
        // province 99; the entry stays for later tests in the same JVM.
        Field f = Configuration.class.getDeclaredField("map");
        f.setAccessible(true);
        ServerSocket s = new ServerSocket(0);
        s.close(); // a province whose endpoint nothing listens on
        ((Map) f.get(null)).put("ESBURL_99", "http://127.0.0.1:" + s.getLocalPort() + "/esb/");
        ReserveBean p10017 = new ReserveBean(), p99 = new ReserveBean();
        p10017.setProvinceId("10017");
        p99.setProvinceId("99");
        ESBOMService here = new ESBOMService(p10017);
        ESBOMService closed = new ESBOMService(p99);
        // Province 10017 uses its configured endpoint and succeeds, while province 99 reaches a
        // closed port and must report B00001, so neither service may take the other's endpoint.
        assertEquals("0", code(here.callService("sEcho", ECHO)));
        assertEquals("B00001", code(closed.callService("sEcho", ECHO)));
    }

    @Test
    public void cleanupOfAnOldEsbClientLeavesTheNewClientOfTheSameName() throws Exception {
        // Null repository and configuration paths give Axis2's default configuration.
        ConfigurationContext ctx = ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, null);
        ServiceClientEx old = new ServiceClientEx(ctx, new AxisService("sSame"));
        old.cleanup();
        AxisService live = new AxisService("sSame");
        new ServiceClientEx(ctx, live);
        // The old client's second cleanup runs after a new service of the same name is registered
        // and must not remove it.
        old.cleanup(); // again, as finalize does when the old client is collected
        assertSame(live, ctx.getAxisConfiguration().getService("sSame"));
    }

    @Test
    public void restServicesKeepTheirOwnEndpointAndReportAReplyThatIsNotJson() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress().
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", ex -> {
            // 4 is the byte length of busy, sent as a plain non-JSON body.
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write("busy".getBytes());
            ex.close();
        });
        plain.start();
        try {
            ReserveBean other = new ReserveBean();
            other.setRestfulUrl("http://127.0.0.1:" + plain.getAddress().getPort() + "/");
            RestfulService rest = new RestfulService(null);
            // A RestfulService given a ReserveBean with its own URL must call that URL, while the
            // one given null keeps the default endpoint and still succeeds.
            RestfulService busy = new RestfulService(other);
            assertEquals("0", code(rest.callService("sEcho", ECHO)));
            try {
                busy.callService("sEcho", ECHO);
                fail("a reply that is not JSON must not come back as an empty reply");
            } catch (BusiAppException e) {
            }
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            plain.stop(0);
        }
    }

    @Test
    public void parseMapResolvesNoExternalEntity() throws Exception {
        File f = File.createTempFile("entity", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "from a file".getBytes());
        Map map = new HashMap();
        try {
            // The DOCTYPE points an external entity at a temporary file; parseMap may either throw
            // or ignore the entity, and the test only requires that the file's text never reaches
            // A.
            ServiceUtil.parseMap("<!DOCTYPE ROOT [<!ENTITY e SYSTEM \"" + f.toURI() + "\">]><ROOT><A>&e;</A></ROOT>", map);
        } catch (BusiAppException e) {
        }
        assertNotEquals("from a file", map.get("A"));
    }

    @Test
    public void decodedTextInSeveralPartsIsConvertedOnce() throws Exception {
        String raw = new String("张".getBytes(), "ISO-8859-1"); // the bytes as read in the wrong charset
        // The entity splits A's text into several parts, each holding wrongly decoded bytes.
        String xml = "<ROOT><A>" + raw + "&amp;" + raw + "</A></ROOT>";
        Map map = new HashMap();
        new Unmarshalling(new StAXReaderWrapper(XMLInputFactory.newDefaultFactory().createXMLStreamReader(new StringReader(xml))),
                2, "ISO-8859-1").parseXML(map);
        // Expected when conversion is applied to the joined text: each character comes back once
        // with the ampersand between.
        assertEquals("张&张", map.get("A"));
    }

    @Test
    public void mapBeanIndexedWriteOverASingleValueKeepsBoth() {
        MapBean b = new MapBean();
        b.setValue("A.L", "x");
        // Writing index 1 onto a key that holds a single value turns it into a list of both
        // values, with the old value at index 0.
        b.setValue("A.L[1]", "y");
        assertEquals(Arrays.asList("x", "y"), b.getValue("A.L"));
    }

    @Test
    public void xml2JsonConvertsALeafWhoseTypeIsNotItsFirstAttribute() {
        // The type attribute comes second, after id; the text must still end up under content.
        String json = Xml2JsonForRalreno.xmlToJson("<ROOT><A id=\"1\" type=\"string\">x</A></ROOT>");
        assertEquals("x", new JSONObject(json).getJSONObject("ROOT").getJSONObject("A").get("content"));
    }
}

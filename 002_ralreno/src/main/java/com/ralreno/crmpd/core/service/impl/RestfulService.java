/*
 * Sends a request string to an HTTP service and returns the reply as XML. The constructor fixes a
 * pool id and base URL for each instance, and every callService overload funnels into the
 * five-argument one. That method picks the URL and calls formatInStr, which wraps XML input in a
 * ROOT/HEADER/BODY envelope carrying pool, contact, channel and routing values and converts it to
 * JSON. It then posts the request through HttpUtil and converts a non-XML (JSON) reply back to
 * XML, logging the step timings once at the end. main is a hand-run exercise of the JSON-to-XML
 * and envelope steps.
 */
package com.ralreno.crmpd.core.service.impl;

import com.ralreno.crmpd.core.bean.ReserveBean;
import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.service.IBusiService;
import com.ralreno.crmpd.core.util.HttpUtil;
import com.ralreno.crmpd.core.util.Xml2JsonForRalreno;
import com.ralreno.crmpd.core.wtc.router.RouterClient;
import com.ralreno.crmpd.core.wtc.router.RouterClientFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class RestfulService implements IBusiService {

    private static final Log logger = LogFactory.getLog(RestfulService.class);
    /**
     * Each instance keeps its own pool id and base URL.
     */
    private String poolId = "";
    /**
     * The service name is appended directly to this value, so any separator must already be at its
     * end.
     */
    private String resturl = ""; // 渠道服务URL地址

    public RestfulService(ReserveBean reserveBean) {
        logger.debug("---类初始---默认的渠道标识=" + poolId + "--RESTURL===" + resturl);
        // Both values start from configuration. A bean's non-null fields replace them for this
        // instance only.
        if ("".equals(poolId) || "".equals(resturl)) {
            poolId = Configuration.getValue("DEFAULT_POOL_ID").trim();
            resturl = Configuration.getValue("DEFAULT_RESTFULURL").trim();
        }
        logger.info("---二次获取--默认的渠道标识=" + poolId + "--RESTURL===" + resturl);
        if (reserveBean != null) {// 每个服务可以单独配置渠道标识
            logger.info("---传进来的渠道标识=" + reserveBean.getPoolId() + "--RESTURL===" + reserveBean.getRestfulUrl());
            // A null bean field keeps the configured value. Any non-null string replaces it, even
            // an empty one.
            poolId = (reserveBean.getPoolId() != null) ? reserveBean.getPoolId() : poolId;
            resturl = (reserveBean.getRestfulUrl() != null) ? reserveBean.getRestfulUrl() : resturl;
        }
        logger.info("---restService获取到的渠道标识=" + poolId + "--RESTURL===" + resturl);
    }

    @Override
    public String callService(String serviceName, String inStr) throws BusiAppException {
        return callService(serviceName, inStr, null, null);
    }

    @Override
    public String callService(String serviceName, String inStr, String routerKey, String routerValue)
            throws BusiAppException {
        return callService(serviceName, inStr, routerKey, routerValue, null);
    }

    public String callService(String serviceName, String inStr, String routerKey, String routerValue, ReserveBean reserveBean)
            throws BusiAppException {
        // Plain concatenation: a base "A/" and a service "q1" give "A/q1".
        String fullurl = resturl + serviceName;// 渠道URL地址加服务名称
        String longMessServiceName = Configuration.getValue("LONG_MESS_SERVICENAME");
        String longMessRestfulUrl = Configuration.getValue("LONG_MESS_RESTFULURL");
        // LONG_MESS_SERVICENAME is read as a comma-separated list. A service found in it by exact
        // match, "name," or ",name" is sent to the alternate base URL instead. For example, the
        // list "s1,s2" matches "s2" through ",s2".
        if (longMessServiceName != null && longMessRestfulUrl != null) {
            if (longMessServiceName.equals(serviceName) || longMessServiceName.indexOf(serviceName + ",") > -1
                    || longMessServiceName.indexOf("," + serviceName) > -1) {
                fullurl = longMessRestfulUrl + serviceName;
            }
        }
        // Collects the durations of the three stages (request formatting, HTTP call, reply
        // conversion) plus the request and raw reply, so they are logged as one entry at the end.
        StringBuffer sb = new StringBuffer();
        if (logger.isInfoEnabled()) {
            logger.info("----fullurl=" + fullurl + "---------yl:" + serviceName + " inStr len is " + inStr.length());
        }
        long s1 = System.currentTimeMillis();
        // The instance's pool id goes into the envelope header; the routing key and value may be
        // null.
        inStr = formatInStr(inStr, poolId, routerKey, routerValue, reserveBean);

        long s2 = System.currentTimeMillis();
        sb.append("\r\n\t LogTime_ms:{Service:" + serviceName + ",xml2json:" + (s2 - s1));
        s1 = System.currentTimeMillis();
        String result = HttpUtil.invoke(fullurl, inStr);
        // Keeps the raw reply for the timing log, because result may be replaced by its XML form
        // below.
        String oldresult = result;
        s2 = System.currentTimeMillis();
        sb.append(",callservice:" + (s2 - s1));
        if (logger.isInfoEnabled()) {
            logger.info("--RestfulService name=[" + serviceName + "],routerKey=[" + routerKey + "],routerValue=["
                    + routerValue + "],result=[" + result + "]");
        }
        s1 = System.currentTimeMillis();
        String xmlstr = "";
        // A reply whose first non-blank character is not '<' is taken as JSON and converted. An
        // XML reply is returned as received.
        if (!result.trim().substring(0, 1).equals("<")) {
            JSONObject jo = null;
            String ESBRETCODE = null; // 如果有该值，说明是服务集成平台调用异常
            String RETURN_CODE = null;
            String RETURN_MSG = null;
            try {
                jo = new JSONObject(result);
                // 先解析，有可能出现服务集成平台异常返回的错误信息
                try {
                    ESBRETCODE = jo.getJSONObject("ROOT").getString("ESBRETCODE");
                    RETURN_CODE = jo.getJSONObject("ROOT").getString("RETURN_CODE");
                    RETURN_MSG = jo.getJSONObject("ROOT").getString("RETURN_MSG");
                } catch (Exception e) {
                }
                if (ESBRETCODE != null) { // 服务集成平台调用异常统一处理
                    System.out.println("服务集成平台调用异常==" + RETURN_MSG + "，ESBRETCODE==" + ESBRETCODE);
                    // Builds a replacement reply that keeps RETURN_CODE, sets a fixed failure
                    // message, and puts the platform code and message together in DETAIL_MSG.
                    result = "{\"ROOT\": {\"RETURN_CODE\":\"" + RETURN_CODE + "\",\"RETURN_MSG\":\"您本次处理的任务失败！\","
                            + "\"DETAIL_MSG\":\"错误代码[" + ESBRETCODE + "]，" + RETURN_MSG + "\"}}";
                    jo = new JSONObject(result);
                }
                // org.json turns each key into an element, so the "ROOT" key becomes the <ROOT>
                // root element. The output has no XML declaration.
                xmlstr = XML.toString(jo);
            } catch (JSONException e) {
                // A reply that is neither XML nor parseable JSON becomes a BusiAppException naming
                // the service.
                throw new BusiAppException("服务应答无法转换:" + serviceName, e);
            }
            xmlstr = "<?xml version='1.0' encoding='GBK' standalone='no' ?>" + xmlstr;
            result = xmlstr;
        }
        s2 = System.currentTimeMillis();
        sb.append(",json2xml:" + (s2 - s1) + "}\r\n\t pin=[" + inStr + "]\r\n\t pout=[" + oldresult + "]");
        if (logger.isInfoEnabled()) {
            logger.info(sb.toString());
        }
        return result;
    }

    private static String formatInStr(String inStr, String poolId, String routerKey, String routerValue,
            ReserveBean reserveBean) {
        String contact_id = "";
        String logValue = null;
        String channelId = Configuration.getValue("E2E_CHANNEL_ID");

        String[] logV = null;
        RouterClient client = RouterClientFactory.getInstance().getRouterClient();
        // The router client maps the caller's key to the route code placed in the header.
        String route_code = client.getRouterCode(routerKey);
        String route_value = routerValue;

        // If either part is missing, both are blanked, so the header never carries a code without
        // a value or a value without a code.
        if (route_code == null || route_value == null) {
            route_code = "";
            route_value = "";
        }

        if (reserveBean != null) {
            logValue = reserveBean.getWatLogVaue();
        }
        if (logValue != null) {
            logV = logValue.split(",");
        }
        // The contact id is the first comma-separated field of the bean's log value, used only
        // when there are at least two fields and the first is non-empty. "c9,x" gives "c9", while
        // "c9" alone or ",x" gives "".
        if (logV != null && logV.length > 1 && logV[0].length() > 0) {
            contact_id = logV[0];
        }
        // 兼容老的接口不完全
        inStr = inStr.trim();
        // Only input that starts with '<' after trimming is rewrapped. Any other input, such as
        // JSON, is returned trimmed but otherwise unchanged.
        if (inStr.substring(0, 1).equals("<")) { // xml开头
            // The body starts after the first "?>" (the XML declaration), or at the start when
            // there is none.
            String xmlRootStr = inStr.substring(inStr.indexOf("?>") == -1 ? 0 : inStr.indexOf("?>") + "?>".length()).trim();
            xmlRootStr = xmlRootStr.replaceAll(" type=\"node\"", "");
            // xml去外壳
            {
                // The match ignores case, so <Root> and <ROOT> are both unwrapped. It needs both
                // tags exactly as "<root>" and "</root>"; a root tag with attributes is not
                // matched and stays inside BODY.
                int indexB = xmlRootStr.toLowerCase().indexOf("<root>");
                int indexE = xmlRootStr.toLowerCase().indexOf("</root>");
                if (indexB != -1 && indexE != -1) {
                    xmlRootStr = xmlRootStr.substring(indexB + "<root>".length());
                    // The end index is searched again because the string was shortened by the
                    // previous line. Text after the first closing root tag is dropped.
                    xmlRootStr = xmlRootStr.substring(0, xmlRootStr.toLowerCase().indexOf("</root>"));
                }
            }
            StringBuffer sb = new StringBuffer(80);
            sb.append("<?xml version=\"1.0\" encoding=\"GBK\" standalone=\"no\" ?>");
            sb.append("<ROOT>");
            sb.append("<HEADER>");
            sb.append("<POOL_ID type=\"string\">" + poolId + "</POOL_ID>");
            sb.append("<CONTACT_ID type=\"string\">" + contact_id + "</CONTACT_ID>");
            sb.append("<CHANNEL_ID type=\"string\">" + channelId + "</CHANNEL_ID>");
            sb.append("<ROUTING>");
            sb.append("<ROUTE_KEY type=\"string\">" + route_code + "</ROUTE_KEY>");
            sb.append("<ROUTE_VALUE type=\"string\">" + route_value + "</ROUTE_VALUE>");
            sb.append("</ROUTING>");
            sb.append("</HEADER>");
            sb.append("<BODY>" + xmlRootStr + "</BODY>");
            sb.append("</ROOT>");
            inStr = sb.toString();
            logger.info("------------inStr---------=" + inStr);
            try {
                // If conversion fails, the stack trace is printed and the XML envelope is returned
                // and sent as is.
                inStr = Xml2JsonForRalreno.xmlToJson(inStr);
                logger.info("------------change json---------=" + inStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inStr;
    }

    public static void main(String[] args) {
        // Sample JSON reply used to exercise the same XML.toString conversion that callService
        // applies to JSON replies.
        String result = "{ \"ROOT\": { \"RETURN_CODE\": 0, \"RETURN_MSG\": \"訂單\\a\", \"USER_MSG\": \"业务办理成功　\", \"DETAIL_MSG\": \"OK!\", \"PROMPT_MSG\": \"\", "
                + "\"OUT_DATA\": { \"PER_CUST_INFO\": { \"PHONE_NO\": \"13800000000\", \"OWED_FLAG\": \"Y\", \"ID_NO\": 27904177608419, \"STOP_FLAG\": \"Y\", "
                + "\"LIMIT_OWE\": \"0.00\", \"CARD_TYPE\": 1, \"JIFEN\": \"0\", \"PRO_NAME\": \"动感地带学习套餐\", \"OWED_FLAG_NAME\": \"可催\", \"STOP_FLAG_NAME\": \"可停\", "
                + "\"STAFF_LOGIN_NAME\": \" \", \"CARD\": \"普通客户\", \"RUN_CODE_NAME\": \"正常\", \"GRP_CUST_NAME\": \" \", \"GRP_CUST_ID\": 0, \"GRP_OPT_POD\": \"N\", "
                + "\"SEX_CODE\": 11, \"BIRTHDAY\": \"19000101\", \"LUNAR_TYPE\": \"1\", \"CUST_NAME\": \"\",  \"CUST_LEVEL\": \"001\", \"CUST_ID\": 27604087602896, "
                + "\"STATUS_CODE\": 2, \"SEX\": \"男\", \"CUST_TAG\": \"Y\", \"OPT_POD\": \"N\", \"VIEW_POD\": \"Y\", \"ADD_SERVICE_NO\": \"13800000000\" } } } }";
        System.out.println(result);
        JSONObject jo = null;
        try {
            jo = new JSONObject(result);
            String xmlstr = XML.toString(jo);
            System.out.println(xmlstr);

            Map mapaaa = new HashMap();
            ServiceUtil.parseMap(xmlstr, mapaaa);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        ReserveBean reserveBean = new ReserveBean();
        // A bean with no values set keeps the configured defaults, because its null fields do not
        // override them.
        new RestfulService(reserveBean);
        if (reserveBean != null) {
            System.out.println(reserveBean.getPoolId());
        }

        // Boolean(String) is true only for "true" ignoring case, so a null string prints false.
        System.out.println("boolean==" + new Boolean((String)null).booleanValue());

        String inStr = "<?xml version=\"1.0\" encoding=\"GBK\" standalone=\"no\" ?><Root><COMMON_INFO><PROVINCE_GROUP "
                + "type=\"string\">10011</PROVINCE_GROUP><SESSION_ID type=\"string\">bSphRvTV0FphTC786YYFNkQ6NwydvMFtXHHnvLv0n5nBhQmMQrL2!1182386338!1365382069665</SESSION_ID>"
                + "<SER_NAME type=\"string\"></SER_NAME ><ROUND_AUDIT type=\"string\">Y</ROUND_AUDIT "
                + "><DEST_IP type=\"string\">10.109.1.113</DEST_IP><DEST_PORT type=\"string\">11001</DEST_PORT><SRC_PORT type=\"string\">50257</SRC_PORT>"
                + "<APP_NAME type=\"string\">NGBOSS</APP_NAME><APP_ID type=\"string\">2000</APP_ID><FROM_SYS "
                + "type=\"string\">BOSS</FROM_SYS></COMMON_INFO><SVC_NAME type=\"string\">d100010</SVC_NAME><TYPE_CODE "
                + "type=\"int\">1</TYPE_CODE><TYPE_CODE_OTHER type=\"int\">2</TYPE_CODE_OTHER><CONTACT_ID type=\"double\">22</CONTACT_ID><ORDER_TEST type=\"node\"></ORDER_TEST>"
                + "</Root>";
        // Same type="node" removal that formatInStr performs.
        inStr = inStr.replaceAll(" type=\"node\"", "");

        Document doc;
        try {
            doc = DocumentHelper.parseText(inStr);
            Element root = doc.getRootElement();
            // Adds a HEADER beside the existing children of the parsed root. The result is only
            // printed to show the header layout.
            Element header = root.addElement("HEADER");
            Element poolId = header.addElement("POOL_ID");
            poolId.addAttribute("TYPE", "string");
            poolId.setText("11");
            Element contact_id = header.addElement("CONTACT_ID");
            contact_id.addAttribute("TYPE", "string");
            contact_id.setText("032013051010113000000100001");

            Element routing = header.addElement("ROUTING");
            Element route_key = routing.addElement("ROUTE_KEY");
            route_key.addAttribute("TYPE", "string");
            route_key.setText("11");
            Element route_value = routing.addElement("ROUTE_VALUE");
            route_value.addAttribute("TYPE", "string");
            route_value.setText("11");

            System.out.println("--------" + doc.asXML());
            // formatInStr receives the original string, not the dom4j document, and its result is
            // discarded. With a null bean the contact id is empty.
            formatInStr(inStr, "", "", "", null);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }
}

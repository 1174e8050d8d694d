/*
 * Sends a request string to a named service over SOAP with Axis2 and returns the reply as XML. The
 * constructor picks the endpoint from the ESBURL_ key for the ReserveBean's province.
 * callServiceDocument wraps the request in a callService element with a pin child, adds an
 * optional routing header, sends it through a client taken from a static cache shared by all
 * instances, and parses the reply with dom4j. The string overloads all end in callServiceDocument
 * and serialize the Document it returns.
 */
package com.ralreno.crmpd.core.service.impl;

import com.ralreno.crmpd.core.bean.ReserveBean;
import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.service.IBusiService;

import java.util.HashMap;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.OutInAxisOperation;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

/**
 * Calls services over the ESB through Axis2, keeping one cached client per endpoint and service
 * name. Failures come back as an error reply rather than an exception.
 */
public class ESBOMService implements IBusiService {

    private final static Log logger = LogFactory.getLog(ESBOMService.class);

    /**
     * Namespace used for the operation, its elements and the header; it is read from ESBNAMESPACE
     * when the class loads.
     */
    public static final String NAMESPACE_RALRENO = Configuration.getValue("ESBNAMESPACE");

    public static final String OPERATION_NAME = "callService";

    public static final String ACTION_NAME = "urn:callService";

    public static final String ROUTER_KEYVALUE = "routerKeyValue";

    public static final String INPARAM_NAME = "pin";

    /**
     * Defaults to 5000 when SERVICE_TIMEOUT is unset. A value that is not a whole number makes
     * Long.parseLong throw while the class initializes.
     */
    public static final String _SERVICE_TIMEOUT = Configuration.getValue("SERVICE_TIMEOUT")==null?"5000":Configuration.getValue("SERVICE_TIMEOUT");

    /**
     * Used as the client timeout in milliseconds, so 5000 gives five seconds.
     */
    public static final long SERVICE_TIMEOUT = Long.parseLong(_SERVICE_TIMEOUT);

    private String provinceId = "";

    /**
     * Null when the ESBURL_ key for the province is absent; the cache key then begins with the
     * text null.
     */
    private String epr = null;

    /**
     * Each instance keeps its own province and endpoint. A null ReserveBean leaves the province
     * empty, which gives the key "ESBURL_".
     */
    public ESBOMService(ReserveBean reserveBean) {
        if (reserveBean != null) {
            provinceId = reserveBean.getProvinceId();
        }
        this.epr = Configuration.getValue("ESBURL_" + provinceId);
        logger.info("省份id=="+provinceId+"----------获取到的ESBURL==="+epr);
    }

    /**
     * Created on the first cache miss and then shared by every client; getSender writes it through
     * its parameter and this field together.
     */
    private static ConfigurationContext configContext = null;

    /**
     * Holds clients keyed by endpoint plus service name; adding an entry is synchronized on this
     * map.
     */
    private static HashMap senderMap = new HashMap();

    private static final OMFactory omFac = OMAbstractFactory.getOMFactory();

    private static final OMNamespace omNs = omFac.createOMNamespace(NAMESPACE_RALRENO, "ns");

    private static final OMNamespace omHeaderNs = omFac.createOMNamespace(NAMESPACE_RALRENO, "hns");

    /**
     * One operation object reused for every call.
     */
    private static final OutInAxisOperation operation = new OutInAxisOperation(
														            new QName(NAMESPACE_RALRENO, OPERATION_NAME));

    public static final String ROUTE_PHONE = "phone";

    public static final String ROUTE_USERID = "userno";

    public static final String ROUTE_ACCTID = "acctid";

    public static final String ROUTE_CUSTID = "custid";

    public static final String ROUTE_WORKNO = "workno";

    public static final String ROUTE_REGION = "region";
    
    /**
     * Returns the parsed reply, or, on any exception, an error document built here. It returns
     * null only if that error document cannot be parsed.
     */
    public Document callServiceDocument(String serviceName, String inStr, String routerKey,
                                                String routerValue) {
        String result = "";
        try {
            OMElement header = null;
            // A header is sent only when both key and value are present; if either is null, the
            // request goes without one. For key phone and value 123, the header text is phone=123.
            if (routerKey != null && routerValue != null) {
                header = omFac.createOMElement(ROUTER_KEYVALUE, omHeaderNs);
                header.setText(routerKey + "=" + routerValue);
            }
           
            // Builds a callService element whose single pin child holds inStr as text; the third
            // createOMElement argument makes pin a child of method.
            OMElement method = omFac.createOMElement(OPERATION_NAME, omNs);

            OMElement value = omFac.createOMElement(INPARAM_NAME, omNs, method);
            value.setText(inStr);
            ServiceClientEx sender = null;
            
			logger.info("*******************ESB 服务调用******************");
			logger.info("省份id=="+provinceId+"----ESBURL地址====" + epr+"\n");
            // Clients are cached per endpoint and service name, so each province's endpoint gets
            // its own client.
            sender = getSender(configContext, senderMap, epr, serviceName);
            
			result = sender.sendReceiveStr(operation, method, header);
            // A reply that is not well-formed XML throws DocumentException here and is turned into
            // the B00001 error document below.
            return DocumentHelper.parseText(result);

        } catch (Exception e) {
            // Timeouts are told apart only by the text timed out in the exception message, which
            // gives code A00001. Every other failure, including one with a null message, gives
            // B00001. Both documents echo routerKey and routerValue, printing null when they were
            // not given.
            if (e.getMessage() != null && e.getMessage().indexOf("timed out") != -1) {
                result = "<?xml version='1.0' encoding='GBK' standalone='no' ?>" + "<ROOT>"
                         + "<RETURN_CODE type='long'>A00001</RETURN_CODE>"
                         + "<RETURN_MSG type='string'>您处理的任务已经超时，本次业务失败。</RETURN_MSG>"
                         + "<USER_MSG type='string'></USER_MSG>"
                         + "<DETAIL_MSG type='string'>[routerKey:" + routerKey + ";routerValue"
                         + routerValue + ";]处理超时</DETAIL_MSG>"
                         + "<PROMPT_MSG type='string'></PROMPT_MSG>" + "</ROOT>";

            } else {
                result = "<?xml version='1.0' encoding='GBK' standalone='no' ?>" + "<ROOT>"
                         + "<RETURN_CODE type='long'>B00001</RETURN_CODE>"
                         + "<RETURN_MSG type='string'>您本次处理的任务失败。</RETURN_MSG>"
                         + "<USER_MSG type='string'></USER_MSG>"
                         + "<DETAIL_MSG type='string'>[routerKey:" + routerKey + ";routerValue"
                         + routerValue + ";]任务处理失败</DETAIL_MSG>"
                         + "<PROMPT_MSG type='string'></PROMPT_MSG>" + "</ROOT>";

            }
            logger.error("访问iESB服务出错：", e);
            try {
                // If routerKey or routerValue contains characters such as < or &, this parse fails
                // and the method returns null.
                return DocumentHelper.parseText(result);
            } catch (DocumentException e1) {
                logger.error("访问iESB出错后，返回错误信息时报文解析错误", e1);
            }
            return null;
        }

    }

    /**
     * 获取动态服务调用类
     * 
     * @param configContext
     * @param senderMap
     * @param epr
     * @param serviceName
     * @return
     * @throws AxisFault
     */
    private static ServiceClientEx getSender(ConfigurationContext configContext, HashMap senderMap,
                                             String epr, String serviceName) throws AxisFault {
        // The key is the endpoint and service name joined directly, so endpoint E and service S
        // give ES. The same string is also used as the AxisService name.
        ServiceClientEx sender = (ServiceClientEx) senderMap.get(epr + serviceName);
        
		logger.info("服务调用ESBURL==" + epr+"-------服务名=="+serviceName+"\n");
		
        if (sender == null) {
            // The map is checked again under the lock, so two threads that miss at the same time
            // build only one client for a key.
            synchronized (senderMap) {
                sender = (ServiceClientEx) senderMap.get(epr + serviceName);
                if (sender == null) {

                    logger.fatal("ESBOMService：initialize.");

                    // Only the first client creation builds the configuration context, with null
                    // repository and config-file arguments; the addressing module is disengaged
                    // from it before the client is created.
                    if (configContext == null) {
                        configContext = ESBOMService.configContext = ConfigurationContextFactory.createConfigurationContextFromFileSystem(null,
                                                                                                             null);
                        AxisConfiguration axisConf = configContext.getAxisConfiguration();
                        axisConf.disengageModule(axisConf.getModule("addressing"));
                    }

                    AxisService axisService = new AxisService(epr + serviceName);
                    sender = new ServiceClientEx(configContext, axisService);

                    Options options = sender.getOptions();
                    options.setAction(ACTION_NAME);
                    options.setTimeOutInMilliSeconds(SERVICE_TIMEOUT);
                    // The target address is the same joined string as the cache key.
                    sender.setTargetEPR(new EndpointReference(epr + serviceName));
                    // 缓存服务调用类
                    senderMap.put(epr + serviceName, sender);
                }
            }
            
        }
        return sender;
    }

    /**
     * Both shorter overloads end in the five-argument form, with nulls for the missing values.
     */
    public String callService(String serviceName, String inStr) throws BusiAppException {
        return callService(serviceName, inStr, null, null);
    }

    public String callService(String serviceName, String inStr, String routerKey, String routerValue)
                                                                                            throws BusiAppException {
        return callService(serviceName, inStr, routerKey, routerValue, null);
    }

    public String callService(String serviceName, String inStr, String routerKey,
                              String routerValue, ReserveBean reserveBean) throws BusiAppException {
        Document retDoc = callServiceDocument(serviceName, inStr, routerKey,
                                                           routerValue);
        // When even the error document could not be parsed, the caller gets only the XML
        // declaration with no ROOT element.
        if (retDoc != null) {
            return retDoc.asXML();
        }
        return "<?xml version='1.0' encoding='GBK' standalone='no' ?>";
    }

    /**
     * Sample call that sends a fixed request for one province to a named service and prints the
     * reply.
     */
    public static void main(String args[]){
    	
    	StringBuffer sb = new StringBuffer();
    	ReserveBean reserveBean = new ReserveBean();
        reserveBean.setProvinceId("10017");
        
        sb
        .append("<?xml version='1.0' encoding='GBK' standalone='no' ?>")
        .append("<ROOT>")
        .append("<COMMON_INFO><PROVINCE_GROUP type='string'>100170</PROVINCE_GROUP></COMMON_INFO>")
        .append("<Data><Param><WorkType type='string'>TTHZ</WorkType><AreaId type='string'>11</AreaId><CommuityName type='string'>区</CommunityName>")
        .append("<GroupNo type='string'></GroupNo><BuildingNumber type='string'>11</BuildingNumber><RoomNo type='string'></RoomNo><StandardAddressId type='string'></StandardAddressId>")
        .append("<Amount type='string'>50</Amount><ProdType type='string'></ProdType><OldAddressId type='string'></OldAddressId>")
        .append("<AccessType type='string'></AccessType></Param></Data></ROOT>");
        
        ESBOMService service = new ESBOMService(reserveBean);
        try {
        	
        	String str  = service.callService("NMExternalAHNGCRMService", sb.toString());
        	System.out.println(str);
        	
        } catch (BusiAppException e) {
        	e.printStackTrace();
        }
    }
}

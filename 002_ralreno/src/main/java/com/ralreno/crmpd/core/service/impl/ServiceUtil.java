package com.ralreno.crmpd.core.service.impl;

import com.ralreno.crmpd.core.bean.MapBean;
import com.ralreno.crmpd.core.bean.ReserveBean;
import com.ralreno.crmpd.core.bean.ServiceBean;
import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.service.IBusiService;
import com.ralreno.crmpd.core.xml.IXMLReader;
import com.ralreno.crmpd.core.xml.impl.StAXReaderFactory;
import com.ralreno.crmpd.core.xml.impl.Unmarshalling;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceUtil {

    static Logger logger    = Logger.getLogger(ServiceUtil.class);
    static Logger eTelogger = Logger.getLogger("endToEndLogger");

    /**
     * 调用指定的引擎,返回字符串形式的结果
     * 
     * @param serviceName 引擎名
     * @param inStr 输入报文,XML格式
     * @return 输出文，XML
     * @throws BusiAppException
     */
    public static String callServiceStr(String serviceName, String inStr) throws BusiAppException {
        return callServiceStr(serviceName, inStr, null, null);
    }

    /**
     * 调用指定的引擎,返回字符串形式的结果
     * 
     * @param serviceName 引擎名
     * @param inStr 输入报文,XML格式
     * @param routerKey 路由字段
     * @param routerValue 路由值
     * @return 输出文，XML
     * @throws BusiAppException
     */
    public static String callServiceStr(String serviceName, String inStr, String routerKey,
            String routerValue) throws BusiAppException {
        return callServiceStr(serviceName, inStr, routerKey, routerValue, null);

    }

    /**
     * 调用指定的引擎,返回字符串形式的结果
     * 
     * @param serviceName 引擎名
     * @param inStr 输入报文,XML格式
     * @param routerKey 路由字段
     * @param routerValue 路由值
     * @param reserve 保留信息，可为null
     * @return 输出文，XML
     * @throws BusiAppException
     */
    public static String callServiceStr(String serviceName, String inStr, String routerKey,
            String routerValue, ReserveBean reserve) throws BusiAppException {

        // 从服务定位器中取得一个远程服务实例
        BusiServiceLocator     locator       = BusiServiceLocator.getInstance();
        IBusiService service       = locator.getService(serviceName, reserve);
        // 通过服务实例，调用远程服务，返回调用的报文结果
        String        resultXML = service.callService(serviceName, inStr, routerKey, routerValue, reserve);
        logger.info(serviceName + " resultXML==" + resultXML);
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        sdf.applyPattern("yyyy-MM-dd hh:mm:ss:SS");
        String logValue = reserve != null ? reserve.getWatLogVaue() : "";
        logValue += "," + sdf.format(Long.valueOf(System.currentTimeMillis())) + "," + serviceName;
        eTelogger.info(logValue);
        return resultXML;

    }

    /*
     * @param serviceName 引擎名
     * @param inStr 输入报文,XML格式
     * @return  输出放入Map中
     * @throws BusiAppException
     */
    public static Map callDefaultService(String serviceName, String inStr) throws BusiAppException {

        return callDefaultService(serviceName, inStr, null, null);
    }

    /*
     * @param serviceName 引擎名
     * @param inStr 输入报文,XML格式
     * @param routerKey 路由字段
     * @param routerValue 路由值
     * @return  输出放入Map中
     * @throws BusiAppException
     */
    public static Map callDefaultService(String serviceName, String inStr, String routerKey,
            String routerValue) throws BusiAppException {

        return callDefaultService(serviceName, inStr, routerKey, routerValue, null);
    }

    /*
     * @param serviceName 引擎名
     * @param inStr 输入报文,XML格式
     * @param routerKey 路由字段
     * @param routerValue 路由值
     * @return  输出放入Map中
     * @param reserve 保留信息，可为null
     * @throws BusiAppException
     */
    public static Map callDefaultService(String serviceName, String inStr, String routerKey,
            String routerValue, ReserveBean reserve) throws BusiAppException {

        ServiceBean   servicebean = new ServiceBean();
        servicebean.setServiceName(serviceName);
        // 从服务定位器中取得一个远程服务实例
        BusiServiceLocator     locator       = BusiServiceLocator.getInstance();
        IBusiService    service   = locator.getDefaultService(servicebean, reserve);

        String     resultXML = service.callService(serviceName, inStr, routerKey, routerValue, reserve);
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        sdf.applyPattern("yyyy-MM-dd hh:mm:ss:SS");
        String logValue = reserve != null ? reserve.getWatLogVaue() : "";
        logValue += "," + sdf.format(Long.valueOf(System.currentTimeMillis())) + "," + serviceName;
        eTelogger.info(logValue);

        Map      outmap = new HashMap(13);
        parseMap(resultXML, outmap);

        return outmap;

    }

    /*
     * @param serviceName 引擎名
     * @param inStr 输入报文,XML格式
     * @return  输出放入Map中
     * @throws BusiAppException
     */
    public static Map callService(String serviceName, String inStr) throws BusiAppException {
        return callService(serviceName, inStr, null, null);
    }

    /*
     * @param serviceName 引擎名
     * @param inStr 输入报文,XML格式
     * @param routerKey 路由字段
     * @param routerValue 路由值
     * @return  输出放入Map中
     * @throws BusiAppException
     */
    public static Map callService(String serviceName, String inStr, String routerKey,
            String routerValue) throws BusiAppException {
        return callService(serviceName, inStr, routerKey, routerValue, null);
    }

    /*
     * @param serviceName 引擎名
     * @param inStr 输入报文,XML格式
     * @param routerKey 路由字段
     * @param routerValue 路由值
     * @param reserve 保留信息，可为null
     * @return  输出放入Map中
     * @throws BusiAppException
     */
    public static Map callService(String serviceName, String inStr, String routerKey,
            String routerValue, ReserveBean reserve) throws BusiAppException {
        // 从服务定位器中取得一个远程服务实例
        BusiServiceLocator     locator       = BusiServiceLocator.getInstance();
        IBusiService service       = locator.getService(serviceName, reserve);
        // 通过服务实例，调用远程服务，返回调用的报文结果
        String        resultXML = service.callService(serviceName, inStr, routerKey, routerValue, reserve);
        logger.info(serviceName + " resultXML==" + resultXML);
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        sdf.applyPattern("yyyy-MM-dd hh:mm:ss:SS");
        String logValue = reserve != null ? reserve.getWatLogVaue() : "";
        logValue += "," + sdf.format(Long.valueOf(System.currentTimeMillis())) + "," + serviceName;
        eTelogger.info(logValue);
        long   s1        = System.currentTimeMillis();
        Map outmap     = new HashMap(13);

        // 将调用结果的XML格式报文解析成map
        parseMap(resultXML, outmap);

        long s2 = System.currentTimeMillis();
        logger.info("parse XML to JavaBean time:" + (s2 - s1));
        return outmap;

    }

    /*
     * @param serviceName 引擎名
     * @param inStr 输入报文,XML格式
     * @param map 输出放入Map中
     * @throws BusiAppException
     */
    public static void callService(String serviceName, String inStr, Map map) throws BusiAppException {
        callService(serviceName, inStr, map, null, null);
    }

    /*
     * @param serviceName 引擎名
     * @param inStr 输入报文,XML格式
     * @param map 输出放入Map中
     * @param routerKey 路由字段
     * @param routerValue 路由值
     * @throws BusiAppException
     */
    public static void callService(String serviceName, String inStr, Map map, String routerKey,
            String routerValue) throws BusiAppException {
        callService(serviceName, inStr, map, routerKey, routerValue, null);
    }

    /*
     * @param serviceName 引擎名
     * @param inStr 输入报文,XML格式
     * @param map 输出放入Map中
     * @param routerKey 路由字段
     * @param routerValue 路由值
     * @param reserve 保留信息，可为null
     * @throws BusiAppException
     */
    public static void callService(String serviceName, String inStr, Map map, String routerKey,
            String routerValue, ReserveBean reserve) throws BusiAppException {
        // 从服务定位器中取得一个远程服务实例
        BusiServiceLocator     locator       = BusiServiceLocator.getInstance();
        IBusiService service       = locator.getService(serviceName, reserve);
        // 通过服务实例，调用远程服务，返回调用的报文结果
        String        resultXML = service.callService(serviceName, inStr, routerKey, routerValue, reserve);
        logger.info(serviceName + " resultXML==" + resultXML);
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        sdf.applyPattern("yyyy-MM-dd hh:mm:ss:SS");
        String logValue = reserve != null ? reserve.getWatLogVaue() : "";
        logValue += "," + sdf.format(Long.valueOf(System.currentTimeMillis())) + "," + serviceName;
        eTelogger.info(logValue);
        long   s1        = System.currentTimeMillis();
        // 将调用结果的XML格式报文解析成map
        parseMap(resultXML, map);
        long s2 = System.currentTimeMillis();
        logger.info("Service: " + serviceName + " LogTime(ms) parse XML to JavaBean time:"
                + (s2 - s1));
    }

    /**
     * 将XML格式字符串报文解析成Map
     * 
     * @param resultXML XML格式字符串
     * @param map 输出Map
     * @throws BusiAppException 解析过程发生异常，抛出
     */
    public static void parseMap(String resultXML, Map map) throws BusiAppException {

        IXMLReader xmlReader = null;
        xmlReader = StAXReaderFactory.getInstance().createReader(new StringReader(resultXML));
        Unmarshalling context   = new Unmarshalling(xmlReader);
        context.parseXML(map);
    }

    public static void main(String[] argvs) throws BusiAppException {	
	String aaa = "<?xml version='1.0' encoding='GBK' standalone='no' ?><ROOT><RETURN_MSG type=\"string\">\u0001</RETURN_MSG><RETURN_CODE type=\"int\">0</RETURN_CODE><USER_MSG type=\"string\">业务办理成功</USER_MSG><DETAIL_MSG type=\"string\">OK!</DETAIL_MSG><PROMPT_MSG type=\"string\"></PROMPT_MSG><OUT_DATA><MSGLIST><BUSI_ACCEPT type=\"long\">1000063915578</BUSI_ACCEPT><USER_TYPE type=\"string\">D</USER_TYPE><LIST_TYPE type=\"string\">D3</LIST_TYPE><OP_TYPE type=\"string\">ZJ</OP_TYPE><REGION_ID type=\"int\">27</REGION_ID><ID_NO type=\"long\">27704003996517</ID_NO><PHONE_NO type=\"string\">13800000000</PHONE_NO><OP_NOTE type=\"string\"></OP_NOTE><ADD_TIME type=\"string\">20140221010819</ADD_TIME><BACK_FLAG type=\"string\">0</BACK_FLAG><CMD_ID type=\"int\">0</CMD_ID><CONTENT type=\"string\"></CONTENT><DEAL_FLAG type=\"string\">0</DEAL_FLAG><MESS_TYPE type=\"string\">1</MESS_TYPE><OVER_NUM type=\"string\">48</OVER_NUM><OVER_TIME type=\"string\">20140219064811</OVER_TIME><PHONENO_CALLED type=\"string\">1065889923</PHONENO_CALLED><PHONE_TYPE type=\"string\">1</PHONE_TYPE><READ_FLAG type=\"string\"></READ_FLAG><READ_LOGIN type=\"string\"></READ_LOGIN><READ_TIME type=\"string\"></READ_TIME><REASON_TYPE type=\"string\">1</REASON_TYPE><REASON_KEY type=\"string\"></REASON_KEY><VIOL_REASON type=\"string\">9</VIOL_REASON><VIOL_TYPE type=\"string\">0</VIOL_TYPE><FINISH_FLAG type=\"string\">N</FINISH_FLAG><OP_CODE type=\"string\">1644</OP_CODE><OP_TIME type=\"string\">20140221010819</OP_TIME><LOGIN_NO type=\"string\">aadmin</LOGIN_NO><LOGIN_ACCEPT type=\"long\">1000063915578</LOGIN_ACCEPT><ROW_NUM type=\"double\">1.0</ROW_NUM></MSGLIST><CNT type=\"int\">1</CNT></OUT_DATA></ROOT>";
	Map mapaaa = new HashMap();
	parseMap(aaa,mapaaa);
	System.out.println("---------" + aaa);
	String bbb = "\u0002";
	MapBean mapbean = new MapBean(mapaaa);
	System.out.println("---------" + mapbean.getValue("RETURN_MSG") + "-------");
	System.out.println("---------" + bbb);
    }
}

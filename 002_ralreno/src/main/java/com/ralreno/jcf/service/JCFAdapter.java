/*
 * Forwards database statements and remote bean calls to remote JCF web services through three
 * Axis2 stubs, and works out database names for callers. Each data method packs its arguments into
 * a TaglibDTO, or a CodeNameDTO for code data, and sends that object's XML as the only string
 * argument of the matching IComManagerStub operation. It then turns the XML string in the reply
 * back into an object with SerialTool. The two proxy methods instead serialize a BeanProxy with
 * SerialFactory and send it to IAllBeanProxyStub or ServiceCallStub. All state is static and
 * shared by every caller, and the stubs are built once when the class loads.
 */
package com.ralreno.jcf.service;

import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.exception.SysException;
import com.ralreno.crmpd.core.wtc.router.RouterClient;
import com.ralreno.crmpd.core.wtc.router.RouterClientFactory;
import com.ralreno.jcf.core.io.SerialFactory;
import com.ralreno.jcf.proxy.BeanProxy;
import com.ralreno.jcf.proxy.IAllBeanProxyStub;
import com.ralreno.jcf.proxy.ParasType;
import com.ralreno.jcf.proxy.ServiceCallStub;

import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.axiom.soap.SOAPFaultDetail;
import org.apache.axis2.AxisFault;
import org.apache.log4j.Logger;

/**
 * <p>
 * 提供JCF服务的调用，用以与JCF服务进行对接。
 * </p>
 */
public class JCFAdapter
{
    static Logger logger = Logger.getLogger(JCFAdapter.class);
    
    /**
     * Each setting is read once, when the class loads, so a later change to the configuration is
     * not seen by this class.
     */
    private static final String JCFURL = Configuration.getValue("JCFURL");
    private static final String JCFSVCURL = Configuration.getValue("JCFSVCURL");
    private static final String JCFSTANDARDSVCURL = Configuration.getValue("JCFSTANDARDSVCURL");
    private static final String JCF_DEFAULT_DB = Configuration.getValue("JCF_DEFAULT_DB");
    private static final String DEFAULT_SESSION_ROUTERKEY = Configuration.getValue("DEFAULT_SESSION_ROUTERKEY");
    /**
     * Routing counts as on only when this reads "true" in any letter case, as Boolean.parseBoolean
     * decides; a missing setting leaves it off.
     */
    private static final String JCF_DBROUTER_ENABLED =Configuration.getValue("JCF_DBROUTER_ENABLED");

    /**
     * One instance of each stub serves every caller. The data methods use stub, generateBeanProxy
     * uses bean and invokeProxy uses call.
     */
    private static IComManagerStub stub;
    private static IAllBeanProxyStub bean;
    private static ServiceCallStub call;
    
    static
    {
        try
        {
            // The stubs are built in this order, so if one constructor throws AxisFault the ones
            // after it are never built. Any stub not built stays null, and a later method that
            // uses it fails with NullPointerException.
            stub = new IComManagerStub(JCFURL);
            bean = new IAllBeanProxyStub(JCFSVCURL);
            call = new ServiceCallStub(JCFSTANDARDSVCURL);
        }
        catch (AxisFault e)
        {
            logger.error("JCFAdapter JCFURL  error",e);
            e.printStackTrace();
        }   
    }
    
    /**
     * Returns the configured name without asking the router, even when routing is enabled.
     */
    public static String getDefaultDB() {
		return JCF_DEFAULT_DB;
	}
    
    /** 
    * 根据sessionid返回相应分区，如果启用数据库分区功能，则返回查询实际的路由值。
    * @param session 当前会话
    * @param rk 路由键
    * @param rv 路由值
    * @return 数据库名，路由查询不到时返回"-9999"
    */
   public static String getDB(HttpSession session, String rk, String rv)
   {
       // Starting from the default means that, with routing off, the caller gets JCF_DEFAULT_DB
       // whatever key or value was passed.
       String db = JCF_DEFAULT_DB;
       String rout_rk = rk;
       String rout_rv = rv;

       // sessionId 会话次优先路由值
       if (rout_rk == null || rout_rk.equals("")) {
           // The session is read only when no key was given, so session must then be non-null, and
           // a key passed by the caller wins over the session. For example, rk "" with the
           // attribute set to "S1" routes with key DEFAULT_SESSION_ROUTERKEY and value "S1".
           String sessionId = (String) session.getAttribute(DEFAULT_SESSION_ROUTERKEY);
           // If the attribute is missing, the empty or null key and the caller's rv go to the
           // router unchanged.
           if (sessionId != null) {
        	   rout_rk = DEFAULT_SESSION_ROUTERKEY;
        	   rout_rv = sessionId;
           }
       }
       
       if(Boolean.parseBoolean(JCF_DBROUTER_ENABLED))
       {
    	   // The router client is fetched from the factory on every call. It maps the key and
    	   // value to a database id, and a null answer becomes the marker "-9999", the same marker
    	   // getDB(String) uses.
    	   RouterClient client = RouterClientFactory.getInstance().getRouterClient();
    	   db = client.getRouterId(rout_rk, rout_rv);
    	   if(db==null) return "-9999";
       }
       
       return db;
   }
   
   // 启用分库路由时，由配置的DbRoute实现类按id计算数据库名
   public static String getDB(String id) {
       String db = JCF_DEFAULT_DB;
       if(Boolean.parseBoolean(JCF_DBROUTER_ENABLED)){
           try {
               // The class name is looked up, and a new instance created, on every call. Any
               // failure (missing setting, unknown class, wrong type, or an exception from
               // getDBLabel) is printed, and "-9999" (unresolved route) is returned instead.
               DbRoute dbr = 
                   (DbRoute) Class.forName(Configuration.getValue("DBROUTE_IBATIS_CLASS")).newInstance();
               // Whatever getDBLabel returns, null included, is returned as is; only an exception
               // leads to "-9999".
               db = dbr.getDBLabel(id);
           } catch (Exception e) {
               e.printStackTrace();
               db = "-9999";
           }  
       }
       
       return db;
   }

    /**
     * insert插入，自动判断是否启用了数据库分库路由规则，如果启用路由规则则按路由规则路由到相应数据库。
     *
     * @param  dbName 可以为空，默认为default
     * @param  id insert的 statement ID
     * @param  param jcf inbound param
     * @return JCF outbound object
     * @throws java.rmi.RemoteException
     */
    public static Object insert(String dbName, String id, Object param)
        throws RemoteException
    {
        // The DTO carries the database name, statement id and parameter object. dbName goes
        // through as given, and no lookup through getDB happens in this method.
        TaglibDTO dto = new TaglibDTO();

        dto.setDbName(dbName);
        dto.setId(id);
        dto.setPara(param);

        // toXML runs here even when debug logging is off, and again below for the request, so the
        // DTO is turned into XML twice per call.
        logger.debug(dto.toXML());

        // The operation takes a request wrapper (Insert) inside an element wrapper (InsertE), and
        // the XML string is its only argument, arg0.
        IComManagerStub.Insert insert = new IComManagerStub.Insert();
        insert.setArg0(dto.toXML());

        IComManagerStub.InsertE insertE = new IComManagerStub.InsertE();
        insertE.setInsert(insert);

        // This is a blocking call. An AxisFault from the service is a RemoteException and leaves
        // this method unchanged, unlike generateBeanProxy and invokeProxy, which convert faults.
        IComManagerStub.InsertResponseE responseE = stub.insert(insertE);

        IComManagerStub.InsertResponse insertR = responseE.getInsertResponse();
        logger.debug(insertR.get_return());

        // The cast means a reply that does not deserialize to a TaglibRtnDTO ends in
        // ClassCastException, even though the declared return type is Object.
        return (TaglibRtnDTO) SerialTool.Deserializate(insertR.get_return());
    }

    /**
     * update方法，自动判断是否启用了数据库分库路由规则，如果启用路由规则则按路由规则路由到相应数据库。
     *
     * @param  dbName 可以为空，默认为default
     * @param  id update的 statement ID
     * @param  param jcf inbound param
     * @return TaglibRtnDTO object
     * @throws java.rmi.RemoteException
     */
    public static Object update(String dbName, String id, Object param)
        throws RemoteException
    {
        TaglibDTO dto = new TaglibDTO();

        dto.setDbName(dbName);
        dto.setId(id);
        dto.setPara(param);

        logger.debug(dto.toXML());

        // Only the wrapper types and the operation differ from insert; the DTO is filled, logged
        // at debug and sent the same way.
        IComManagerStub.Update update = new IComManagerStub.Update();
        update.setArg0(dto.toXML());

        IComManagerStub.UpdateE updateE = new IComManagerStub.UpdateE();
        updateE.setUpdate(update);

        IComManagerStub.UpdateResponseE responseE = stub.update(updateE);

        IComManagerStub.UpdateResponse updateR = responseE.getUpdateResponse();
        logger.debug(updateR.get_return());

        return (TaglibRtnDTO) SerialTool.Deserializate(updateR.get_return());
    }

    /**
     * delete方法，自动判断是否启用了数据库分库路由规则，如果启用路由规则则按路由规则路由到相应数据库。
     *
     * @param  dbName 可以为空，默认为default
     * @param  id delete的 statement ID
     * @param  param jcf inbound param
     *
     * @return TaglibRtnDTO object
     * @throws java.rmi.RemoteException
     */
    public static Object delete(String dbName, String id, Object param)
        throws RemoteException
    {
        TaglibDTO dto = new TaglibDTO();

        dto.setDbName(dbName);
        dto.setId(id);
        dto.setPara(param);

        // From here on, requests and replies are logged at info level rather than debug, so they
        // appear whenever info logging is on.
        logger.info(dto.toXML());

        IComManagerStub.Delete delete = new IComManagerStub.Delete();
        delete.setArg0(dto.toXML());

        IComManagerStub.DeleteE deleteE = new IComManagerStub.DeleteE();
        deleteE.setDelete(delete);

        IComManagerStub.DeleteResponseE responseE = stub.delete(deleteE);

        IComManagerStub.DeleteResponse deleteR = responseE.getDeleteResponse();
        logger.info(deleteR.get_return());

        return (TaglibRtnDTO) SerialTool.Deserializate(deleteR.get_return());
    }

    /**
     * 查询一条结果
     *
     * @param  dbName 可以为空，默认为default
     * @param  id queryForObject的 statement ID
     * @param  param jcf inbound param
     *
     * @return JCF outbound object
     * @throws java.rmi.RemoteException
     */
    public static Object queryForObject(String dbName, String id, Object param)
        throws RemoteException
    {
        TaglibDTO dto = new TaglibDTO();

        dto.setDbName(dbName);
        dto.setId(id);

        dto.setPara(param);

        logger.info(dto.toXML());

        IComManagerStub.QueryForObject queryForObject = new IComManagerStub.QueryForObject();
        queryForObject.setArg0(dto.toXML());

        IComManagerStub.QueryForObjectE queryForObjectE = new IComManagerStub.QueryForObjectE();
        queryForObjectE.setQueryForObject(queryForObject);

        // Whether the reply holds one row or none is up to the service; this method only
        // deserializes what comes back.
        IComManagerStub.QueryForObjectResponseE responseE = stub.queryForObject(queryForObjectE);

        IComManagerStub.QueryForObjectResponse queryR = responseE.getQueryForObjectResponse();

        logger.info(queryR.get_return());

        return (TaglibRtnDTO) SerialTool.Deserializate(queryR.get_return());
    }

    public static Object queryForSeq(String dbName, String id)
        throws RemoteException
    {
        // Only the database name and statement id are sent; the DTO's parameter stays unset, and
        // the reply goes through the same TaglibRtnDTO cast.
        TaglibDTO dto = new TaglibDTO();

        dto.setDbName(dbName);
        dto.setId(id);

        logger.info(dto.toXML());

        IComManagerStub.QueryForSeq queryForSeq = new IComManagerStub.QueryForSeq();
        queryForSeq.setArg0(dto.toXML());

        IComManagerStub.QueryForSeqE queryForSeqE = new IComManagerStub.QueryForSeqE();
        queryForSeqE.setQueryForSeq(queryForSeq);

        IComManagerStub.QueryForSeqResponseE responseE = stub.queryForSeq(queryForSeqE);

        IComManagerStub.QueryForSeqResponse queryR = responseE.getQueryForSeqResponse();

        logger.info(queryR.get_return());
        
        return (TaglibRtnDTO) SerialTool.Deserializate(queryR.get_return());
    }
    /**
     * 分页查询
     *
     * @param  dbName 可以为空，默认为default
     * @param  id queryForPagingList的 statement ID
     * @param  param jcf inbound param
     * @param  paging 分页参数
     *
     * @return JCF outbound object
     * @throws java.rmi.RemoteException
     */
    public static Object queryForPagingList(
        String   dbName,
        String   id,
        Object   param,
        int[] paging
    )
        throws RemoteException
    {
        TaglibDTO dto = new TaglibDTO();

        dto.setDbName(dbName);
        dto.setId(id);
        dto.setPara(param);
        // The paging array is placed on the DTO as given. Its length and the meaning of its
        // entries are left to TaglibDTO and the service.
        dto.setPaging(paging);

        
        logger.info(dto.toXML());

        IComManagerStub.QueryForPagingList qfl = new IComManagerStub.QueryForPagingList();
        qfl.setArg0(dto.toXML());

        IComManagerStub.QueryForPagingListE qflE = new IComManagerStub.QueryForPagingListE();
        qflE.setQueryForPagingList(qfl);

        // The paging request uses its own operation, queryForPagingList, rather than queryForList.
        IComManagerStub.QueryForPagingListResponseE responseE = stub.queryForPagingList(qflE);

        IComManagerStub.QueryForPagingListResponse queryForpagingListR = 
            responseE.getQueryForPagingListResponse();

        logger.info(queryForpagingListR.get_return());

        return (TaglibRtnDTO) SerialTool.Deserializate(queryForpagingListR.get_return());
    }

    /**
     * bean proxy服务调用
     *
     * @param  dbName 可以为空，默认为default
     * @param  beanName  服务名
     * @param  methodName  方法名
     * @param  param jcf inbound param
     *
     * @return JCF outbound object
     * @throws java.rmi.RemoteException
     */
    public static Object generateBeanProxy(
        String         dbName,
        String         beanName,
        String         methodName,
        List<ParasType> param
    )
        throws RemoteException
    {
        // This stays null only when the deserialized reply is null, since every failure leaves
        // through the catch.
        Object retBeanProxy = null;

        try
        {
            BeanProxy beanProxy = new BeanProxy();
            beanProxy.setBeanName(beanName);
            beanProxy.setMethodName(methodName);
            beanProxy.setParas(param);
            
            // The request is written with SerialFactory but the reply below is read with
            // SerialTool, so the service's reply must be in the XML form XStream reads for an
            // allowed type.
            String result = SerialFactory.getInstance().Serializate(beanProxy);
            logger.info(result);

            IAllBeanProxyStub.GenerateBeanProxy gbp = new IAllBeanProxyStub.GenerateBeanProxy();

            gbp.setArg0(result);

            IAllBeanProxyStub.GenerateBeanProxyE gbpE = new IAllBeanProxyStub.GenerateBeanProxyE();
            gbpE.setGenerateBeanProxy(gbp);

            // This goes through the bean stub, built from JCFSVCURL.
            IAllBeanProxyStub.GenerateBeanProxyResponseE gbpResponseE = 
                bean.generateBeanProxy(gbpE);

            IAllBeanProxyStub.GenerateBeanProxyResponse gbpResponse = 
                gbpResponseE.getGenerateBeanProxyResponse();

            logger.info(gbpResponse.get_return());

            // No cast is applied here, so the caller receives whatever object the reply describes.
            retBeanProxy = SerialTool.Deserializate(gbpResponse.get_return());
        }
        catch (Exception e)
        {
            // An AxisFault becomes a SysException carrying the fault code's local part, or "9999"
            // when the fault has no code. It also carries the fault message and the detail
            // text.
            if(e instanceof AxisFault)
            {
                AxisFault af = (AxisFault)e;
                String errCode = "9999";
                String errMsg = "";
                String errDtlMsg = "";
                if(af.getFaultCode() != null)
                {
                    errCode = af.getFaultCode().getLocalPart();
                }
                errMsg = af.getMessage();
                
                SOAPFaultDetail detail = af.getFaultDetailElement();
                if(detail != null)
                { 
                    errDtlMsg = detail.getText();
                }
                
                throw new SysException(errCode,errMsg,errDtlMsg);
            }
            else
            {
                // Any other failure, including a reply of the wrong shape, leaves as an unchecked
                // RuntimeException carrying it as the cause.
                throw new RuntimeException(e);
            }
        }

        return retBeanProxy;
    }

    /**
     * 标准service服务调用
     *
     * @param  dbName    可以为空，默认为default
     * @param  beanName  服务名
     * @param  methodName  方法名
     * @param  param jcf inbound param
     *
     * @return JCF outbound object
     * @throws java.rmi.RemoteException
     */
    public static Object invokeProxy(
            String         dbName,
            String         beanName,
            String         methodName,
        List<ParasType> param
    )
        throws RemoteException
    {
        // Same flow as generateBeanProxy, but the serialized BeanProxy is set with setParam and
        // sent through the invoke operation of the stub built from JCFSTANDARDSVCURL.
        Object retInvokeProxy = null;

        try
        {
            BeanProxy beanProxy = new BeanProxy();
            beanProxy.setBeanName(beanName);
            beanProxy.setMethodName(methodName);
            beanProxy.setParas(param);
            
            String result = SerialFactory.getInstance().Serializate(beanProxy);
            logger.info(result);

            ServiceCallStub.Invoke invoke = new ServiceCallStub.Invoke();

            invoke.setParam(result);

            ServiceCallStub.InvokeE invokeE = new ServiceCallStub.InvokeE();
            invokeE.setInvoke(invoke);

            ServiceCallStub.InvokeResponseE invokeResponseE = call.invoke(invokeE);

            ServiceCallStub.InvokeResponse invokeResponse = invokeResponseE.getInvokeResponse();

            logger.info(invokeResponse.get_return());

            retInvokeProxy = SerialTool.Deserializate(invokeResponse.get_return());
        }
        catch (Exception e)
        {
            // Faults map the same way as in generateBeanProxy. For example, a fault code with
            // local part "E01" yields a SysException with code "E01", and a fault with no detail
            // element carries "" as its detail text.
            if(e instanceof AxisFault)
            {
                AxisFault af = (AxisFault)e;
                String errCode = "9999";
                String errMsg = "";
                String errDtlMsg = "";
                if(af.getFaultCode() != null)
                {
                    errCode = af.getFaultCode().getLocalPart();
                }
                errMsg = af.getMessage();
                
                SOAPFaultDetail detail = af.getFaultDetailElement();
                if(detail != null)
                { 
                    errDtlMsg = detail.getText();
                }
                
                throw new SysException(errCode,errMsg,errDtlMsg);
            }
            else
            {
                // Callers get an unchecked RuntimeException whose cause is the original exception.
                throw new RuntimeException(e);
            }
        }

        return retInvokeProxy;
    }    
    
    
    /**
     * 查询方法
     *
     * @param  dbName 可以为空，默认为default
     * @param  id queryForList的 statement ID
     * @param  param jcf inbound param
     *
     * @return JCF outbound object
     * @throws java.rmi.RemoteException
     */
    public static Object queryForList(String dbName, String id, Object param)
            throws RemoteException {
        // This builds the same DTO as queryForObject and differs only in calling the queryForList
        // operation, so the shape of the reply is decided by the service.
        TaglibDTO dto = new TaglibDTO();

        dto.setDbName(dbName);
        dto.setId(id);


        dto.setPara(param);

        logger.info(dto.toXML());

        IComManagerStub.QueryForList queryForList = new IComManagerStub.QueryForList();
        queryForList.setArg0(dto.toXML());

        IComManagerStub.QueryForListE queryForListE = new IComManagerStub.QueryForListE();
        queryForListE.setQueryForList(queryForList);

        IComManagerStub.QueryForListResponseE responseE = stub.queryForList(queryForListE);

        IComManagerStub.QueryForListResponse queryR = responseE.getQueryForListResponse();

        logger.info(queryR.get_return());

        // As in the other data methods, a reply that is not a TaglibRtnDTO ends in
        // ClassCastException.
        return (TaglibRtnDTO) SerialTool.Deserializate(queryR.get_return());

    }

    public static Object getCodeData(
        String key,
        String where,
        String valueId,
        String textId
    )
        throws RemoteException
    {
        // A CodeNameDTO is sent instead of a TaglibDTO, so there is no database name or statement
        // id. The table key and where text go as given.
        CodeNameDTO dto = new CodeNameDTO();
        dto.setTable(key);
        dto.setWhere(where);
        // valueId and textId must be decimal integers: "2" becomes 2, while null or "abc" throws
        // NumberFormatException before any request is sent.
        dto.setValueField(Integer.parseInt(valueId));
        dto.setTextField(Integer.parseInt(textId));

        logger.info(dto.toXML());

        IComManagerStub.GetCodeData getCodeData = new IComManagerStub.GetCodeData();
        getCodeData.setArg0(dto.toXML());

        IComManagerStub.GetCodeDataE getCodeDataE = new IComManagerStub.GetCodeDataE();
        getCodeDataE.setGetCodeData(getCodeData);

        IComManagerStub.GetCodeDataResponseE responseE = stub.getCodeData(getCodeDataE);

        IComManagerStub.GetCodeDataResponse queryR = responseE.getGetCodeDataResponse();

        logger.info(queryR.get_return());

        return (TaglibRtnDTO) SerialTool.Deserializate(queryR.get_return());
    }

    /**
     * 多事务复合提交
     *
     * @param  dbName 可以为空，默认为default
     * @param  id statement ID数组
     * @param  types 对应statement ID所指定的statement类型
     * @param  param jcf inbound param
     *
     * @return JCF outbound object
     * @throws java.rmi.RemoteException
     */
    public static Object multi(
        String dbName,
        String[]  id,
        String[]  types,
        List param
    )
        throws RemoteException
    {
        // The ids and types arrays sit side by side on the DTO, and the whole list goes as the
        // parameter. Nothing here checks that the two arrays have the same length.
        TaglibDTO dto = new TaglibDTO();

        dto.setDbName(dbName);
        dto.setPara(param);
        dto.setIds(id);
        dto.setTypes(types);

        logger.info(dto.toXML());

        // All statements travel in one request to the updates operation rather than as separate
        // calls.
        IComManagerStub.Updates updates = new IComManagerStub.Updates();
        updates.setArg0(dto.toXML());

        IComManagerStub.UpdatesE updatesE = new IComManagerStub.UpdatesE();
        updatesE.setUpdates(updates);

        IComManagerStub.UpdatesResponseE responseE = stub.updates(updatesE);

        IComManagerStub.UpdatesResponse updatesR = responseE.getUpdatesResponse();
        logger.info(updatesR.get_return());

        return (TaglibRtnDTO) SerialTool.Deserializate(updatesR.get_return());
    }

}

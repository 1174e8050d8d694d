package com.ralreno.crmpd.core.pagelist;

import com.ralreno.crmpd.core.aop.LogWriter;
import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.dynclass.BeanCreator;
import com.ralreno.crmpd.core.util.IOpr;
import com.ralreno.jcf.separate.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * <pre>
 * ValueList和ValueListInfo处理类。
 * </pre>
 */
public class ValueListUtil {
    /**
     * Upper bound on page size used throughout this class.
     */
    private static final Log LOGGER = LogFactory.getLog(ValueListUtil.class);
    /**
     * Overloads that take no page size pass this value, so one page then holds the whole result,
     * up to 1,000,000 rows, instead of following the request's paging.
     */
    private static final int MAX_NUM_PER_PAGE = 1000000;
    private WebApplicationContext context = null;
    /**
     * Bean name used when no name is passed to a constructor. Every query in this class goes
     * through the handler with this name.
     */
    private String valueListHandlerName = "valueListHandler";
    
    /**
     * 构造函数
     * @param sc servlet上下文
     */
    public ValueListUtil(ServletContext sc){
        // Spring returns null here when no root web application context is registered. The handler
        // lookup then only works in separate mode, which never touches the context.
        this.context = WebApplicationContextUtils.getWebApplicationContext(sc);
    }
    
    /**
     * 构造函数
     * @param sc servlet上下文
     * @param valueListHandlerName valueListHandler的bean名称
     */
    public ValueListUtil(ServletContext sc, String valueListHandlerName){
        this.context = WebApplicationContextUtils.getWebApplicationContext(sc);
        this.valueListHandlerName = valueListHandlerName;
    }
    
    /**
     * 构造函数
     * @param context spring上下文
     */
    public ValueListUtil(WebApplicationContext context){
        this.context = context;
    }
    
    /**
     * 构造函数
     * @param context spring上下文
     * @param valueListHandlerName valueListHandler的bean名称
     */
    public ValueListUtil(WebApplicationContext context, String valueListHandlerName){
        this.context = context;
        this.valueListHandlerName = valueListHandlerName;
    }
    
    /**
     * 获取valueListHandler
     * @return valueListHandler
     */
    public ValueListHandler getValueListHandler(){
        return getValueListHandler(this.valueListHandlerName);
    }
    
    /**
     * 获取valueListHandler，可以指定不同名称。<br>
     * 若Config.IS_SEPARATE为真，返回按名称委托的ValueListHandlerDelegating，<br>
     * 否则从spring上下文中按名称获取。
     * @param handlerName valueListHandler的bean名称
     * @return ValueListHandler
     */
    public ValueListHandler getValueListHandler(String handlerName){
        ValueListHandler vh = null;
        try {
            // Probing with Class.forName turns a missing Config class into a catchable
            // ClassNotFoundException. Reading Config.IS_SEPARATE directly would fail with
            // NoClassDefFoundError, which the catch below does not handle.
            Class.forName("com.ralreno.jcf.separate.Config");
            if(Config.IS_SEPARATE){
                // In separate mode the handler is a delegating object that carries only the name,
                // so no bean is looked up.
                ValueListHandlerDelegating vhd = new ValueListHandlerDelegating();
                vhd.setHandlerName(handlerName);
                vh = vhd;
            }else{
                vh = context.getBean(handlerName, ValueListHandler.class);
            }
        } catch (ClassNotFoundException e) {
            // 没有Config类时直接从spring上下文获取
            vh = context.getBean(handlerName, ValueListHandler.class);
        }
        return vh;
    }
    /**
     * 处理valueList和valueListInfo
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param request servlet的request
     */
    public void handleValueList(String valueListEntry,HttpServletRequest request) {
        Map params = new HashMap();
        handleValueList(valueListEntry, params, request, "valueListInfo", "list");
    }
    
    /**
     * 处理valueList和valueListInfo
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param params 附加的查询参数
     * @param request servlet的request
     */
    public void handleValueList(String valueListEntry,Map params,HttpServletRequest request) {
        handleValueList(valueListEntry, params, request, "valueListInfo", "list");
    }
    
    /**
     * 处理valueList和valueListInfo
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param request servlet的request
     * @param valueListInfoName 列表对象的取名
     * @param valueListName 被查询列表对象的取名
     */
    public void handleValueList(String valueListEntry, HttpServletRequest request, 
            String valueListInfoName, String valueListName) {
        Map params = new HashMap();
        handleValueList(valueListEntry, params, request, valueListInfoName, valueListName);
    }
    
    /**
     * 处理valueList和valueListInfo
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param params 附加的查询参数
     * @param request servlet的request
     * @param valueListInfoName 列表对象的取名
     * @param valueListName 被查询列表对象的取名
     */
    public void handleValueList(String valueListEntry,Map params, HttpServletRequest request, 
            String valueListInfoName, String valueListName) {
        handleValueList(valueListEntry, params, request, valueListInfoName, valueListName, "");
    }
    
    /**
     * 处理valueList和valueListInfo
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param params 附加的查询参数
     * @param request servlet的request
     * @param valueListInfoName 列表对象的取名
     * @param valueListName 被查询列表对象的取名
     * @param tableId table的tableId，用于从request中取对应表的分页参数
     */
    public void handleValueList(String valueListEntry,Map params, HttpServletRequest request, 
            String valueListInfoName, String valueListName, String tableId) {
        Map parameters = ValueListRequestUtil.getRequestParameterMap(request, tableId);
        parameters.putAll(params);
        // Page size 0 leaves the size taken from the request parameters or the handler default
        // untouched.
        ValueList valueList = getValueList(valueListEntry, params, request, 0, tableId);
        ValueListInfo valueListInfo = valueList.getValueListInfo();
        // Both attributes are stored under caller-chosen names, so several lists can share one
        // request.
        request.setAttribute(valueListInfoName, valueListInfo);
        request.setAttribute(valueListName, valueList);
        if (LOGGER.isDebugEnabled()){
        	LOGGER.debug(new StringBuffer("valueListInfoName: ").append(valueListInfoName).toString());
        	LOGGER.debug(new StringBuffer("valueListName: ").append(valueListName).toString());
        }
    }
    
    /**
     * 将数据的行转换为列来处理,适合列多的情况
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param params 附加的查询参数
     * @param request servlet的request
     * @param orderByCol 排序列名
     * @param nameCol 列名称
     * @param valueCol 列对应的值
     */    
    public void handleValueListR2C(String valueListEntry,Map params, HttpServletRequest request,
    		String orderByCol,String nameCol,String valueCol) {
        Map parameters = ValueListRequestUtil.getRequestParameterMap(request, "");
        parameters.putAll(params);
        ValueList valueList = getValueList(valueListEntry, params, request, 0, "");
        ValueListInfo valueListInfo = valueList.getValueListInfo();
        List data=valueList.getList();
        List rtnData=new ArrayList();
        List tmpL=new ArrayList();
        // Sentinel start value so the first row always opens a group. A null orderByCol then acts
        // as its own key, and consecutive nulls share one row.
        String orderValue="`_`";
        Map tmpM=null;
        Map nameM=new HashMap();
    	try{
	        // Rows merge only while orderByCol equals the previous row's value, so data must come
	        // sorted by that column. A value that reappears later starts a new row. Example: rows
	        // (A,x,1), (A,y,2), (B,x,3) give two beans: A with _colx=1 and _coly=2, and B with
	        // _colx=3.
	        for(int i=0;i<data.size();i++){
	        	Object bean=data.get(i);
        		// The orderByCol property must be a String. Anything else throws
        		// ClassCastException, which surfaces as the RuntimeException below.
        		String tmpS=(String)PropertyUtils.getProperty(bean, orderByCol);
	            if(orderValue!=tmpS&&(orderValue==null||!orderValue.equals(tmpS))){
	            	if(tmpM!=null) tmpL.add(tmpM);
	            	orderValue=tmpS;
	            	// The first row of a group supplies all other properties of the merged row.
	            	tmpM=PropertyUtils.describe(bean);
	            }
            	// A repeated name within one group overwrites the earlier value.
            	tmpM.put("_col"+PropertyUtils.getProperty(bean, nameCol), 
            			PropertyUtils.getProperty(bean, valueCol));
            	// Collects every column name seen in any group, for the padding pass below.
            	nameM.put("_col"+PropertyUtils.getProperty(bean, nameCol),"1");
	        }
        	// Adds the last group, which the loop itself never adds.
        	if(tmpM!=null) tmpL.add(tmpM);
        	for(int i=0;i<tmpL.size();i++){
        		// Gives every row all collected _col keys, with null where its group had no value,
        		// so all generated beans expose the same properties.
        		Iterator it=nameM.keySet().iterator();
        		tmpM=(Map)tmpL.get(i);
        		while(it.hasNext()){
        			String tmpS=(String) it.next();
        			tmpM.put(tmpS, tmpM.get(tmpS));
        		}
        		rtnData.add(BeanCreator.createBeanFromMap(tmpM));
        	}
    	}catch(Exception e){
    		throw new RuntimeException("行转换成列时错误:"+e.getMessage(),e);
    	}
    	// The paging info still describes the source query, so totals count source rows, not
    	// pivoted ones. Results always go to the fixed names valueListInfo and list.
    	valueList=new DefaultListBackedValueList(rtnData,valueListInfo);
    	request.setAttribute("valueListInfo", valueListInfo);
    	request.setAttribute("list", valueList);
    }
    
    
    /**
     * 获取valueList
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param request servlet的request
     * @return ValueList查询结果
     */
    public ValueList getValueList(String valueListEntry,HttpServletRequest request) {
        Map params = new HashMap();
        return getValueList(valueListEntry, params, request);
    }
    
    /**
     * 获取valueList
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param request servlet的request
     * @param numberPerPage 每页个数
     * @return ValueList查询结果
     */
    public ValueList getValueList(String valueListEntry,HttpServletRequest request,
    		int numberPerPage) {
    	Map params = new HashMap();
        return getValueList(valueListEntry, params, request, numberPerPage);
    }
    
    /**
     * 获取valueList
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param params 附加的查询参数
     * @param request servlet的request
     * @return ValueList查询结果
     */    
    public ValueList getValueList(String valueListEntry,Map params, HttpServletRequest request) {
    	return getValueList(valueListEntry, params, request, MAX_NUM_PER_PAGE);
    }
    
    /**
     * 获取valueList
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param params 附加的查询参数
     * @param request servlet的request
     * @param numberPerPage 每页个数，超过MAX_NUM_PER_PAGE时按MAX_NUM_PER_PAGE处理
     * @return ValueList查询结果
     */
    public ValueList getValueList(String valueListEntry,Map params, HttpServletRequest request,
    		int numberPerPage){
    	return getValueList(valueListEntry, params, request, numberPerPage, "");
    }
    
    /**
     * 获取valueList查询，受request中的分页和排序参数控制
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param params 附加的查询参数
     * @param request servlet的request
     * @param numberPerPage 每页个数，为0时不设置
     * @param tableId table的tableId
     * @return ValueList查询结果
     */
    @SuppressWarnings("unchecked")
	public ValueList getValueList(String valueListEntry,Map params, HttpServletRequest request,
    		int numberPerPage,String tableId) {
        //从request中取出分页参数，并合并params
        Map parameters = ValueListRequestUtil.getRequestParameterMap(request, tableId);
        // Caller params are put last, so they override request parameters with the same name.
        parameters.putAll(params);
        ValueListInfo vli = new ValueListInfo(parameters);
        // Sizes above the limit are capped. 0 keeps whatever ValueListInfo read from the
        // parameters. Other values, negative ones included, are set as given.
        if (numberPerPage > MAX_NUM_PER_PAGE) {
            vli.setPagingNumberPer(MAX_NUM_PER_PAGE);
        } else if (numberPerPage != 0){
            // 设置每页个数
            vli.setPagingNumberPer(numberPerPage);
        }
        // The handler is resolved again on every call, always by this instance's handler name.
        ValueList valueList = getValueListHandler().getValueList(valueListEntry, vli);
        if (LOGGER.isDebugEnabled()){
        	LOGGER.debug(new StringBuffer("valueListHandler: ").append(valueListHandlerName).toString());
        	LOGGER.debug(new StringBuffer("valueListEntry : ").append(valueListEntry).toString());
        }

        //非分离模式下写操作日志
        try{
        	// Same class probe as in getValueListHandler. Without Config no operation log is
        	// written.
        	Class.forName("com.ralreno.jcf.separate.Config");
	        if(!Config.IS_SEPARATE){
			    try{
				    // Logging runs only after a successful query. Any failure here is logged and
				    // swallowed, so the result is still returned. The logged key has the form
				    // s-valueListHandler.someEntry.
				    LogWriter logWriter = (LogWriter)context.getBean("logWriter");
				    IOpr opr=(IOpr)SpringContextFactory.getBean("oprUtil");
				    Object loginOpr= opr.initLogVo(request, 
				    		new String[]{new StringBuffer("s-").append(valueListHandlerName).append(".").append(valueListEntry).toString()},
				    		parameters);
				    logWriter.writerLog(null, null, new Object[]{loginOpr}, null);
			    }catch(Exception e){
			    	LOGGER.error("写日志错误!", e);
		        }
	        }
        }catch (ClassNotFoundException e) {
        	// 没有Config类时不写日志
        }
        return valueList;
    }
    
    /**
     * 获取属性string集合
     * @param valueList ValueList查询结果对象
     * @param properties 属性名数组
     * @return List属性string集合
     */
    @SuppressWarnings("unchecked")
	public List getStringArrayList(ValueList valueList , String[] properties){
        List ls = new ArrayList();
        // Reads the list from its current position, so a second call on the same ValueList sees
        // only the entries that are left.
        while (valueList.hasNext()) {        
            String[] cols = new String[properties.length];
            Object bean = valueList.next();
            try {
                for(int i=0;i<properties.length;i++){
                    Object value = PropertyUtils.getProperty(bean,properties[i]);
                    // Null properties become "-". A non-String value (ClassCastException) or a missing
                    // property fails the call with a RuntimeException, not a shortened list.
                    if(value==null) value="-";
                    cols[i]=(String)value ;
                }
                ls.add(cols);
            } catch (Exception e) {
                throw new RuntimeException("获取valueList的属性值时发生错误:"+e.getMessage(),e);
            }
        }
        return ls;     
    }

    /**
     * 获取查询结果集合
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param params 附加的查询参数
     * @param request servlet的request
     * @return List查询结果集合
     */
    public List getStringArrayList(String valueListEntry,Map params, 
    		HttpServletRequest request) {
        // Returns the page's beans as they are, without conversion to String arrays.
        ValueList valueList = getValueList(valueListEntry, params, request);
        return valueList.getList();
    }
    
    /**
     * 获取属性string集合
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param params 附加的查询参数
     * @param request servlet的request
     * @param properties 属性名数组
     * @return List属性string集合
     */
    @SuppressWarnings("unchecked")
	public List getStringArrayList(String valueListEntry,Map params,
    		HttpServletRequest request,String[] properties) {
        List ls = new ArrayList();
        ValueList valueList = getValueList(valueListEntry, params, request);
        // Same rules as getStringArrayList(ValueList, String[]): null becomes "-", and a failing
        // row fails the call.
        while (valueList.hasNext()) {        
            String[] cols = new String[properties.length];
            Object bean = valueList.next();
            try {
                for(int i=0;i<properties.length;i++){
                    Object value = PropertyUtils.getProperty(bean,properties[i]);
                    if(value==null) value="-";
                    cols[i]=(String)value ;
                }
                ls.add(cols);
            } catch (Exception e) {
                throw new RuntimeException("获取valueList的属性值时发生错误:"+e.getMessage(),e);
            }
        }
        return ls;     
    }
    
    /**
     * 获取属性string集合
     * @param valueListEntry getValueList方法的第一个参数的名称
     * @param request servlet的request
     * @param properties 属性名数组
     * @return List属性string集合
     */
    public List getStringArrayList(String valueListEntry, HttpServletRequest request,
            String[] properties) {
        return getStringArrayList(valueListEntry, new HashMap(1), request, properties);
    }
}

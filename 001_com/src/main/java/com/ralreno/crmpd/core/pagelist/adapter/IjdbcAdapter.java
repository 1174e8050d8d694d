/*
 * Turns one configured SQL statement into a paged value list. getValueList fills in the default
 * sort and page size, lets builderSql optionally expand the SQL across month-suffixed tables found
 * by getTableName, and lets sqlBuilder turn the filters into a query string plus parameter list.
 * It then fetches one page through SqlFind on a connection taken from baseDao. The optional
 * filters _siCount and _siNumberPerPage change the count passed to findPage and the page size. All
 * settings live in fields filled through the setters and are read on every call.
 */
package com.ralreno.crmpd.core.pagelist.adapter;

import com.ralreno.crmpd.core.dao.IBaseDao;
import com.ralreno.crmpd.core.dynclass.BeanCreator;
import com.ralreno.crmpd.core.ijdbc.SqlFind;
import com.ralreno.crmpd.core.ijdbc.page.PageVo;
import com.ralreno.crmpd.core.ijdbc.sql.SqlParameter;
import com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils;
import com.ralreno.crmpd.core.pagelist.DefaultListBackedValueList;
import com.ralreno.crmpd.core.pagelist.ValueList;
import com.ralreno.crmpd.core.pagelist.ValueListInfo;
import com.ralreno.crmpd.core.pagelist.adapter.util.SqlBuilder;

import java.sql.Connection;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IjdbcAdapter extends AbstractValueListAdapter {

	protected static final Log LOGGER = LogFactory.getLog(IjdbcAdapter.class);

	// Shared by all requests: SimpleDateFormat is not thread-safe, so each use formats with a clone.
	private final static SimpleDateFormat formatterYMD = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Upper bound on rows per page; both _siNumberPerPage and the computed page size are clamped
	 * to it.
	 */
	private static final int MAX_NUM_PER_PAGE = 1000000;
	
	protected boolean useName = false;
	protected boolean lowerCase = false;
	protected boolean rtnBean = false;
	protected DataSource dataSource;
	protected String sql;
	private boolean showSql = false;
	/**
	 * When false, builderSql returns the configured sql unchanged; when true the SQL is rewritten
	 * over the month tables.
	 */
	protected boolean ym = false;
	protected String tableName;
	protected String beginTimeName;
	protected String endTimeName;
	protected String separator;
	protected String orderBy;
	/**
	 * Copied into each ValueListInfo; any non-zero value also enables reading _siNumberPerPage
	 * from the filters.
	 */
	protected int numPageType = 0;
	
	protected  SqlBuilder sqlBuilder = new SqlBuilder();

	protected IBaseDao baseDao;

	/**
	 * Times are read from the filters under beginTimeName and endTimeName. Only when a separator
	 * is set are empty times replaced by today's date in yyyyMMdd form and the separator stripped;
	 * replaceAll treats the separator as a regular expression. Without a separator both times must
	 * be non-null and at least six characters long, or substring throws.
	 */
	private String builderSql(Map filters){
		//如果无需分表，则直接返回sql语句
		if(!ym) return sql;

		if(filters==null) {
			filters = Collections.EMPTY_MAP;
		}
		String btime = (String)filters.get(beginTimeName);
		String etime = (String)filters.get(endTimeName);
		if(separator!=null&&!"".equals(separator)){
			if(btime != null && !"".equals(btime)){
				btime = btime.replaceAll(separator, "");
			}else{
				btime = ((SimpleDateFormat)formatterYMD.clone()).format(new Date(System.currentTimeMillis()));
			}
			if(etime != null && !"".equals(etime)){
				etime = etime.replaceAll(separator, "");
			}else{
				etime = ((SimpleDateFormat)formatterYMD.clone()).format(new Date(System.currentTimeMillis()));
			}
		}
		// Keeps the first six characters, the year and month of a yyyyMMdd value, so tables are
		// picked by month.
		btime = btime.substring(0,6);
		etime = etime.substring(0,6);
		List table = getTableName(tableName,btime,etime);
		if( table != null && table.size() >= 1){
			StringBuffer sb = new StringBuffer();
			String tmpSql = new String(sql);
			// Each match of tableName, read as a regular expression, becomes the first found
			// table. Every further table adds its own copy of the SQL joined with union all, and
			// orderBy, if set, sorts the combined result.
			tmpSql = tmpSql.replaceAll(tableName, ((String[])table.get(0))[0]);
			sb.append(tmpSql);
			for(int i=1;i<table.size();i++){
				tmpSql = new String(sql);
				tmpSql = tmpSql.replaceAll(tableName, ((String[])table.get(i))[0]);
				sb.append("\nunion all \n");
				sb.append(tmpSql);
			}
			if(orderBy != null && !"".equals(orderBy))
				sb.append("\norder by ").append(orderBy);
			return sb.toString();
		}else{
			// No matching table leaves the configured SQL as it is.
			return sql;
		}
	}
	/**
     * 获取符合时间要求的实际表名，
     * 即表名在 tableName+btime 与 tableName+etime 之间的表。
     */
    private List getTableName(String tableName,String btime,String etime){
    	// Table names are compared as strings, so for table name t and months b and e the bounds
    	// are upper(t)+b and upper(t)+e. Both ends are inclusive, and any table whose name sorts
    	// between them matches.
    	String sql = "select distinct table_name from all_tables where table_name between ? and ?";
		SqlFind sf = new SqlFind();
		sf.addParam(new SqlParameter("btime", 347865007, tableName.toUpperCase()+btime));
		sf.addParam(new SqlParameter("etime", 347865007, tableName.toUpperCase()+etime));
		return sf.findList(sql); 	 
    }
    public ValueList getValueList(String dbserviceName, ValueListInfo valueListInfo){
		if (valueListInfo.getSortingColumn() == null) {
			valueListInfo.setPrimarySortColumn(getDefaultSortColumn());
			valueListInfo.setPrimarySortDirection(getDefaultSortDirectionInteger());
		}
		// Both 0 and Integer.MAX_VALUE count as not set and fall back to the default page size.
		if (valueListInfo.getPagingNumberPer() == 0 ||valueListInfo.getPagingNumberPer()==Integer.MAX_VALUE) {
			valueListInfo.setPagingNumberPer(getDefaultNumberPerPage());
		}
		valueListInfo.setNumPageType(numPageType);
		try{
			StringBuffer query = new StringBuffer(builderSql(valueListInfo.getFilters()));
			List list = sqlBuilder.generate(query, valueListInfo.getFilters());
			// _siCount may arrive as a String[], as request parameters do, or as a String; only
			// the first element is used. A blank value keeps 0, and non-numeric text throws
			// NumberFormatException, which the outer catch wraps.
			Object pobj = valueListInfo.getFilters().get("_siCount");
			int siCount = 0;
			if (pobj != null) {
				String tmp = "";
				if (pobj.getClass().isArray()) {
					String[] tmparr = (String[]) pobj;
					if (tmparr != null && tmparr.length > 0) {
						tmp = tmparr[0];
					}
				} else {
					tmp = (String) pobj;
				}
				if (tmp != null && !"".equals(tmp.trim())) {
					siCount = Integer.parseInt(tmp.trim());
				}
			}
			
			if(numPageType!=0){
				pobj = valueListInfo.getFilters().get("_siNumberPerPage");
				if(pobj!=null&&!"".equals(pobj)){
					String tmp="";
					if (pobj.getClass().isArray()) {
						String[] tmparr = (String[]) pobj;
						if (tmparr != null && tmparr.length > 0) {
							tmp = tmparr[0];
						}
					} else {
						tmp = (String) pobj;
					}
					if (tmp != null && !"".equals(tmp.trim())) {
						valueListInfo.setPagingNumberPer(Math.min(Integer.parseInt(tmp.trim()), MAX_NUM_PER_PAGE));
					}
				}
			}

			// generate returns the query string at index 0 and its bind parameters at index 1.
			String qryStr = (String)list.get(0);
			List params = (List)list.get(1);
			if(showSql&&LOGGER.isInfoEnabled()){
				LOGGER.info(new StringBuffer("qryStr=").append(qryStr).toString());
			}
			int pageNumber = valueListInfo.getPagingPage();
			//设置每页多少条
			int numberperpage = valueListInfo.getPagingNumberPer()>0?valueListInfo.getPagingNumberPer():getDefaultNumberPerPage();
			if (numberperpage > MAX_NUM_PER_PAGE) {
				numberperpage = MAX_NUM_PER_PAGE;
			}
			//设置查询开始位置
			int beginRow = (pageNumber-1)*numberperpage+1;
			//结束位置
			int endRow = pageNumber*numberperpage;
			SqlFind sf = new SqlFind();
			sf.setParamList(params);
			Connection conn = null;
			PageVo page = null;
			try{
				conn = baseDao.getConnection();
				page = sf.findPage(conn,qryStr,beginRow,endRow,siCount,rtnBean);
			}finally{
				// Runs in finally, so the borrowed connection is closed even when findPage throws.
				DataSourceUtils.closeConnection(conn);
			}
			// The total comes from the page result, so paging links reflect the full match count,
			// not just this page.
			valueListInfo.setTotalNumberOfEntries(page.getCount());
			list = page.getList();
			if(rtnBean){
				List rtnList = new ArrayList();
			    String[] names = null;
			    String[] tmp = null;
			    // Row 0 holds the column names, and data rows start at index 2. Row 1 is not copied,
			    // and keys are lowercased.
			    if(list.size()>0){
			    	names = (String[])list.get(0);
			    	for(int i=2;i<list.size();i++){
			    		Map map = new HashMap();
			    		tmp = (String[])list.get(i);
			    		for(int j=0;j<names.length;j++){
			    			// Each bean property is named after the lowercased column name,
			    			// whatever the lowerCase field holds.
			    			map.put(names[j].toLowerCase(), tmp[j]);
			    		}
			    		//动态生成对应的bean
			    		Object bean = BeanCreator.createBeanFromMap(map);
			    		rtnList.add(bean);
			    	}
			    }
			    list = rtnList;
			}
			return new DefaultListBackedValueList(list, valueListInfo);
		}catch(Exception e){
			// Every failure, including parse and SQL errors, is printed and rethrown unchecked
			// with the original exception as its cause.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public IBaseDao getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(IBaseDao baseDao) {
		this.baseDao = baseDao;
	}

	public void setUseName(boolean useName) {
		this.useName = useName;
	}

	public void setLowerCase(boolean lowerCase) {
		this.lowerCase = lowerCase;
	}

	public void setRtnBean(boolean rtnBean) {
		this.rtnBean = rtnBean;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public void setShowSql(boolean showSql) {
		this.showSql = showSql;
	}

	public boolean isYm() {
		return ym;
	}

	public void setYm(boolean ym) {
		this.ym = ym;
	}

	public String getBeginTimeName() {
		return beginTimeName;
	}

	public void setBeginTimeName(String beginTimeName) {
		this.beginTimeName = beginTimeName;
	}

	public String getEndTimeName() {
		return endTimeName;
	}

	public void setEndTimeName(String endTimeName) {
		this.endTimeName = endTimeName;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public int getNumPageType() {
		return numPageType;
	}
	public void setNumPageType(int numPageType) {
		this.numPageType = numPageType;
	}
	
}

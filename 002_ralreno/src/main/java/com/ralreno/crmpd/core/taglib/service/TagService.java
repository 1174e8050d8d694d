/*
 * Helper steps the service tags run before each call: resolving the routing pair and filling a
 * ReserveBean with REST pool data, a trace string and a province id. The REST pool id and URL are
 * cached in the session under restfulPoolId and restfulUrl. When a session lacks them, they are
 * looked up by calling the sESBRoute service with this server's host and port, falling back to
 * configured defaults. The class holds no instance state, so a new instance per tag call, as the
 * tags create, is enough.
 */
package com.ralreno.crmpd.core.taglib.service;

import com.ralreno.crmpd.core.bean.MapBean;
import com.ralreno.crmpd.core.bean.ReserveBean;
import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.service.impl.ServiceUtil;
import com.ralreno.crmpd.core.util.ProtocolUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class TagService{
	static Logger logger = Logger.getLogger(TagService.class);
	/**
	 * Returns {key, value}. Both are replaced only when the key is null or empty and the session
	 * holds region_id: a key of "" with region_id R1 gives {"region", "R1"}. Otherwise the inputs
	 * come back unchanged, including an empty key when there is no region_id.
	 */
	public String[] dealRouter(HttpSession session,String routerKey,String routerValue){
		   //如果路由键为空,则从session的region_id获取值
		String[] router = new String[2];
		if (routerKey == null || routerKey.equals("")) {
			String region_id = (String) session.getAttribute("region_id");
			if (region_id != null) {
				routerKey = "region";
				routerValue = region_id;
			}
		}

		router[0] = routerKey;
		router[1] = routerValue;
		return router;
		
	}

	/**
	 * Nothing is done unless DEFAULT_SERVICE_MODE is exactly REST; a missing setting counts as
	 * empty. In REST mode with REST_SERVICE_ENABLED not equal to "true" (ignoring case), poolId
	 * and restfulUrl stay null and those nulls are still written to the bean.
	 */
	public ReserveBean dealRest(HttpSession session, HttpServletRequest request, ReserveBean reserveBean){
		String defaultServiceMode = Configuration.getValue("DEFAULT_SERVICE_MODE")==null?"":Configuration.getValue("DEFAULT_SERVICE_MODE");
		//如果不是REST调用就直接返回,不处理restfulPoolId和restfulUrl
		if(!defaultServiceMode.equals("REST"))return reserveBean;
		
		String poolId = null;
		String restfulUrl = null;
		//从配置文件中获取RESTENABLED 开关参数
		boolean RESTENABLED = Boolean.valueOf(Configuration.getValue("REST_SERVICE_ENABLED"));
		logger.debug("=====RESTENABLED==" + RESTENABLED);
		//如果REST开关未打开就不获取poolId和restfulUrl
		if(RESTENABLED){
			poolId = (String)session.getAttribute("restfulPoolId");
			restfulUrl = (String)session.getAttribute("restfulUrl");
			logger.info("--session中的poolId==" + poolId + "--restfulUrl=" + restfulUrl);
			// The lookup runs when either cached value is missing, and it then overwrites and
			// re-caches both values, even if only one was missing.
			if(poolId ==null || restfulUrl ==null){
				logger.info("==调服务获取ESB渠道标识 begin=====");
				//获取请求URL请求路径
				StringBuffer url = request.getRequestURL();
				logger.info("请求的url地址是==" + url);
				//截取获取IP，端口信息
				String sysIp = getReqIp(url);
				int sysPort = request.getServerPort();
				logger.info("sysIp====" + sysIp + "---sysPort==" + sysPort);
				//调用服务获取poolId和restfulUrl
				String[] RestfulInfo = getRestInfo(sysIp,sysPort);
				poolId = RestfulInfo[0];
				restfulUrl = RestfulInfo[1];
		
				session.setAttribute("restfulPoolId",poolId);
				session.setAttribute("restfulUrl",restfulUrl);
			}
		}
		reserveBean.setPoolId(poolId);
		reserveBean.setRestfulUrl(restfulUrl);
		return reserveBean;
	}
	
	/**
	 * Builds the trace string from the uif_code cookie value, with underscores turned into commas,
	 * followed by a comma and the current time. A cookie a_b gives a,b,<time>. Without the cookie,
	 * the string starts with a comma.
	 */
	public ReserveBean dealWater(HttpServletRequest request,ReserveBean reserveBean){
		Cookie cookie = ProtocolUtil.getCookieByName(request, "uif_code");
		String logValue = cookie !=null?cookie.getValue().replaceAll("_", ","):"";
		//添加服务调用时间
		SimpleDateFormat sdfLog = new SimpleDateFormat("",Locale.SIMPLIFIED_CHINESE);
		sdfLog.applyPattern("yyyy-MM-dd hh:mm:ss:SS");
		logValue = logValue + "," + sdfLog.format(System.currentTimeMillis());
		reserveBean.setWatLogVaue(logValue);
		return reserveBean;
	}
	
	public ReserveBean dealProvince(HttpSession session,ReserveBean reserveBean){
		// The province id is set to an empty string when province_group is absent, so the bean
		// never gets null here.
		reserveBean.setProvinceId(session.getAttribute("province_group")!=null?(String) session.getAttribute("province_group"):"");
		return reserveBean;
	}
	/**
	 * Returns {poolId, restfulUrl}. Service values are kept only when RETURN_CODE is "0" and
	 * neither value is null or "N/A". In every other case, including a BusiAppException, both come
	 * from DEFAULT_POOL_ID (trimmed) and DEFAULT_RESTFULURL, so the pair is never mixed from two
	 * sources.
	 */
	public  String[] getRestInfo(String  sysIp ,  int  sysPort){
		String poolId = null;
		String restfulUrl = null;
		String[] retRestInfo = new String[2];
		try{
			StringBuffer sb = new StringBuffer();
			sb.append( "<?xml version=\"1.0\" encoding=\"GBK\" standalone=\"no\" ?>" );
			sb.append( "<ROOT>" );
			sb.append("<SYS_IP type=\"string\">");
			sb.append(sysIp);
			sb.append("</SYS_IP>");
			sb.append("<SYS_PORT type=\"int\">");
			sb.append(sysPort);
			sb.append("</SYS_PORT>");
			sb.append("</ROOT>");
			Map restMap = ServiceUtil.callDefaultService("sESBRoute", sb.toString());
			MapBean restMapbean = new MapBean(restMap);
			//校验返回码，如果返回码错误，则走默认值
			String retCode = (String)restMapbean.getValue("RETURN_CODE");
			if(retCode.equals("0")){
				poolId = (String) restMapbean.getValue("OUT_DATA.ESB_NAME");
				restfulUrl = (String) restMapbean.getValue("OUT_DATA.ESB_URL");
				logger.info("--服务获取到的poolId==" + poolId + "--restfulUrl="+ restfulUrl);
			}
		}catch(BusiAppException e){
			e.printStackTrace();
		}
		if(poolId ==null || restfulUrl ==null || "N/A".equals(poolId)||"N/A".equals(restfulUrl) ){
			//从配置文件里面取默认的poolId和restfulUrl
			poolId = 	Configuration.getValue("DEFAULT_POOL_ID").trim();
			restfulUrl = 	Configuration.getValue("DEFAULT_RESTFULURL");
		}
		retRestInfo[0] = poolId;
		retRestInfo[1] = restfulUrl;
		
		return  retRestInfo;
	}

	public String getReqIp(StringBuffer url){
		String sysIp ="";
		Pattern pattern = Pattern.compile("^(http://)(.*)(:)");
		Matcher matcher = pattern.matcher(url);
		if(matcher.find()){
			sysIp = matcher.group(2);
			logger.info("匹配出的服务器sysIp==" + sysIp);
		}
		return sysIp;
	}
}

/*
 * Plain holder of six string settings (provinceId, poolId, restfulUrl, watLogVaue, channelId and
 * loginType), each with a getter and setter. Nothing in it validates or derives values.
 */
package com.ralreno.crmpd.core.bean;

public class ReserveBean {
	private String provinceId;
	private String poolId;
	private String restfulUrl;
	/**
	 * The accessors keep this exact spelling, so bean-property lookups must use the name
	 * watLogVaue.
	 */
	private String watLogVaue;
	private String channelId;
	private String loginType;
	public String getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public String getPoolId() {
		return poolId;
	}
	public void setPoolId(String poolId) {
		this.poolId = poolId;
	}
	public String getRestfulUrl() {
		return restfulUrl;
	}
	public void setRestfulUrl(String restfulUrl) {
		this.restfulUrl = restfulUrl;
	}
	public String getWatLogVaue() {
		return watLogVaue;
	}
	public void setWatLogVaue(String watLogVaue) {
		this.watLogVaue = watLogVaue;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getLoginType() {
		return loginType;
	}
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
	
	
}

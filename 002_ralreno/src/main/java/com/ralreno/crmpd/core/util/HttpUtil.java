/*
 * Posts a JSON body to a URL with Unirest and returns the reply text, turning transport failures
 * into BusiAppException.
 */
package com.ralreno.crmpd.core.util;

import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.exception.BusiAppException;

/**
 * HTTP调用：POST报文体，返回应答文本
 */
public class HttpUtil {

	static {
		// Runs once when the class loads, so a changed SERVICE_TIMEOUT takes effect only after a
		// restart; a missing key gives 5000 for both timeouts, and a non-numeric value makes class
		// initialization fail.
		String timeout = Configuration.getValue("SERVICE_TIMEOUT");
		long t = timeout == null ? 5000 : Long.parseLong(timeout.trim());
		Unirest.setTimeouts(t, t);
	}

	public static String invoke(String url, String body) throws BusiAppException {
		try {
			return Unirest.post(url).header("Content-Type", "application/json;charset=UTF-8").body(body).asString().getBody();
		} catch (UnirestException e) {
			throw new BusiAppException("调用服务出错:" + url, e);
		}
	}
}

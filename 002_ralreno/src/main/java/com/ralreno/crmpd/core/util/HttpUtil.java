package com.ralreno.crmpd.core.util;

import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.exception.BusiAppException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP调用：POST报文体，返回应答文本
 */
public class HttpUtil {

	public static String invoke(String url, String body) throws BusiAppException {
		String timeout = Configuration.getValue("SERVICE_TIMEOUT");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(timeout == null ? 5000 : Integer.parseInt(timeout.trim()));
			conn.setReadTimeout(timeout == null ? 5000 : Integer.parseInt(timeout.trim()));
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			String charset = "UTF-8";
			String type = conn.getContentType();
			if (type != null && type.toLowerCase().indexOf("charset=") != -1) {
				charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString(charset);
		} catch (IOException e) {
			throw new BusiAppException("调用服务出错:" + url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

/*
 * Converts request messages between XML and JSON, and inserts routing values such as CHANNEL_ID
 * and POOL_ID into the HEADER element under the message root. It can also look up a request cookie
 * by name. The XML node path parses with the DOCTYPE-refusing parser from Xml2JsonForRalreno.
 * Parse and JSON errors in the add and json2xml methods are rethrown as RuntimeException.
 */
package com.ralreno.crmpd.core.util;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class ProtocolUtil {

	private static final String ROOT = "ROOT";
	private static final String HEADER = "HEADER";
	private static final String BODY = "BODY";
	private static final String CHANNEL_ID = "CHANNEL_ID";
	private static final String POOL_ID = "POOL_ID";
	

	public static String xml2json(String inXml) {
		// Never throws on bad input: the delegate prints the error and returns an empty string.
		return Xml2JsonForRalreno.xmlToJson(inXml);
	}

	public static String json2xml(String inJson) {
		try {
			JSONObject json = new JSONObject(inJson);	
		    // Each JSON key becomes an element of the same name, so {"ROOT":{"A":"x"}} becomes
		    // <ROOT><A>x</A></ROOT>.
		    return XML.toString(json);
		} catch (JSONException jsone) {
			throw new RuntimeException(jsone);
		}		
	}

	public static String addChannleIdByXml(String inXml, String channelId) {		
		return addNodeByXml(inXml, CHANNEL_ID, channelId);
	}

	public static String addPoolIdByXml(String inXml, String poolId) {
		return addNodeByXml(inXml, POOL_ID, poolId);
	}

	public static String addNodeByXml(String inXml, String nodeName,	String nodeValue) {
		try {
			
			Document doc = Xml2JsonForRalreno.parseXml(inXml);	
			Element root = doc.getRootElement();
			// A root without a HEADER child yields null here, and the next line then throws
			// NullPointerException, which is not wrapped.
			Element head = root.element(HEADER);
			Element ne = head.addElement(nodeName);
			// TYPE="string" makes a later xmlElementToJson pass wrap the value in CDATA, so it
			// stays a JSON string.
			ne.addAttribute("TYPE", "string");
			ne.setText(nodeValue);
			
			return doc.asXML();
			
		} catch (DocumentException de) {
			throw new RuntimeException(de);
		}
	}

	public static String addChannelIdByJson(String inJson, String channelId) {
		// The value is quoted before being stored as a plain string, so channelId 12 is written as
		// "CHANNEL_ID":"\"12\"", quotes included.
		return addNodeByJson(inJson, CHANNEL_ID, new StringBuilder("\"").append(channelId).append("\"").toString());
	}

	public static String addPoolIdByJson(String inJson, String poolId) {
		return addNodeByJson(inJson, POOL_ID, new StringBuilder("\"").append(poolId).append("\"").toString());
	}

	public static String addNodeByJson(String inJson, String nodeName,
			String nodeValue) {
		
		try {

			JSONObject json = new JSONObject(inJson);	
			// A missing or non-object ROOT or HEADER makes getJSONObject throw JSONException,
			// rethrown as RuntimeException; put replaces any existing key of the same name.
			JSONObject head = json.getJSONObject(ROOT).getJSONObject(HEADER);
			head.put(nodeName, nodeValue);
			
			return json.toString();
			
		} catch (JSONException jsone) {
			throw new RuntimeException(jsone);
		}
	}
	public static Cookie getCookieByName(HttpServletRequest  request,String cookieName) {
		// The name-to-cookie map is rebuilt on every call; with duplicate cookie names the last
		// one in the request array wins, and a request with no cookies gives null.
		Map<String, Cookie> cookieMap = ReadCookieMap(request);
		if (cookieMap.containsKey(cookieName)) {
			return cookieMap.get(cookieName);
		} else {
			return null;
		}
	}
	private static Map<String, Cookie> ReadCookieMap(HttpServletRequest  request) {
		Map<String, Cookie> cookieMap = new HashMap<String, Cookie>();
		// getCookies returns null when the request carries no cookies, which leaves the map empty.
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				cookieMap.put(cookie.getName(), cookie);
			}
			return cookieMap;
		}else{
			return cookieMap;
		}
	}

}

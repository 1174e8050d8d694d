/*
 * Turns XML messages into JSON strings with dom4j and org.json. xmlToJson parses the text with
 * parseXml, then rewrites typed leaf elements in place through the recursive xmlElementToJson. It
 * serialises the document back to XML and lets XML.toJSONObject build the JSON. The rewrite runs
 * first because org.json otherwise infers types from text, turning "11" into the number 11. main
 * runs the conversion on sample messages and prints the results.
 */
package com.ralreno.crmpd.core.util;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.json.XMLTokener;

public class Xml2JsonForRalreno {

	// Leaf elements carrying a TYPE attribute get their text normalised
	// (strings wrapped in CDATA, empty numbers defaulted) and the attribute dropped.
	@SuppressWarnings("unchecked")
	public static void xmlElementToJson(Element root) throws Exception {
		String text = "";

		// Text-only also covers elements with no content, so an empty <CONTACT_ID type="string"/>
		// is rewritten here too.
		if(root.isTextOnly()){
			// A copy of the attribute list, since the TYPE attribute is removed inside the loop.
			Iterator iterator = new ArrayList(root.attributes()).iterator();
			while(iterator.hasNext()){
				Attribute attribute = (Attribute) iterator.next();
				// Attribute name and value are both compared case-insensitively, so type="string"
				// and TYPE="STRING" behave alike.
				if(attribute.getName().toUpperCase().equals("TYPE")){
					text = root.getText();
					if(attribute.getValue().toUpperCase().equals("STRING")){
						root.clearContent();
						// org.json keeps CDATA content as a string without converting it, so
						// POOL_ID with text 11 becomes "POOL_ID":"11" instead of 11.
						root.addCDATA(text);
					}else if(attribute.getValue().toUpperCase().equals("DOUBLE")){
						if("".equals(text)){
							root.addText("0.0");
						}
					}else{
						// Any TYPE other than STRING or DOUBLE, such as INT, turns empty text into
						// 0.
						if("".equals(text)&&("".equals(text))){
							root.addText("0");
						}
					}
					// Dropping the attribute lets the JSON key hold the bare value instead of an
					// object with a type key.
					root.remove(attribute);
				}
				
			}

			// Text-only elements have no child elements, so the recursion stops here.
			return;
		}

		Iterator children = root.elementIterator();
		while (children.hasNext()) {
			Element element = (Element) children.next();
			xmlElementToJson(element);
		}

	}

	// Same normalisation as xmlElementToJson, but the TYPE attribute is kept.
	@SuppressWarnings("unchecked")
	public static void xmlElementToJsonHtml(Element root) throws Exception {
		String text = "";

		if(root.isTextOnly()){
			Iterator iterator = root.attributeIterator();
			while(iterator.hasNext()){
				Attribute attribute = (Attribute) iterator.next();
				// Because the attribute stays, org.json later turns such an element into an object
				// holding the attribute plus a content key.
				if(attribute.getName().toUpperCase().equals("TYPE")){
                    text = root.getText();
					if(attribute.getValue().toUpperCase().equals("STRING")){
						root.clearContent();
						root.addCDATA(text);
					}else if(attribute.getValue().toUpperCase().equals("DOUBLE")){
						if("".equals(text)){
							root.addText("0.0");
						}
					}else{
						if("".equals(text)&&("".equals(text))){
							root.addText("0");
						}
					}
				}
			}

			return;
		}

		Iterator children = root.elementIterator();
		while (children.hasNext()) {
			Element element = (Element) children.next();
			xmlElementToJsonHtml(element);
		}

	}

	// Documents with a DOCTYPE are refused so no external entities get resolved.
	static Document parseXml(String text) throws DocumentException {
		if (text != null && text.contains("<!DOCTYPE")) {
			throw new DocumentException("DOCTYPE is not allowed");
		}
		return DocumentHelper.parseText(text);
	}

	public static String xmlToJson(String instr) {

		String jsonstr = "";

		Document doc;
		try {

			doc = parseXml(instr);

			Element root = doc.getRootElement();
			// Must run before asXML so the serialised text already carries the CDATA sections and
			// defaulted values.
			xmlElementToJson(root);

			String xmlstr = doc.asXML();
			// The root element becomes the single top-level key, giving
			// {"ROOT":{"HEADER":{...},"BODY":{...}}}, the shape ProtocolUtil.addNodeByJson
			// navigates.
			JSONObject jso = XML.toJSONObject(xmlstr);

			jsonstr = jso.toString();

		} catch (DocumentException e) {
			// Any failure is printed and the method falls through to return the empty string.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonstr;
	}

	public static void main(String[] args) throws JSONException {

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"GBK\" standalone=\"no\" ?><ROOT><HEADER><POOL_ID type=\"string\">11</POOL_ID><CONTACT_ID type=\"string\"></CONTACT_ID><ROUTING><ROUTE_KEY type=\"string\">15</ROUTE_KEY><ROUTE_VALUE type=\"string\">region</ROUTE_VALUE></ROUTING></HEADER><BODY><REQUEST_INFO><RES_OPR type=\"string\">0</RES_OPR><REGION_CODE type=\"string\">27</REGION_CODE></REQUEST_INFO></BODY></ROOT>");
		XMLTokener xt = new XMLTokener(sb.toString());		
		

		// For this sample, POOL_ID "11", ROUTE_KEY "15" and REGION_CODE "27" come out as strings,
		// and the empty CONTACT_ID as "".
		String jsonstr = xmlToJson(sb.toString());

		System.out.println("jsonstr====" + jsonstr);
		
		// org.json accepts the unquoted BODY key; put then adds TEST beside the parsed keys.
		String jsons = "{BODY:{\"SYS_NOTE\":\"[13800000001]赠送[111]积分给[13800000002]\"},\"test\":\"123\"}";
		JSONObject jsonf = new JSONObject(jsons);
		jsonf.put("TEST", "test");
		System.out.println(jsonf.toString());
		
		String jsonStr = "{\"ROOT\": {\"ESB\":{},\"ESBRETCODE\":\"-4\",\"RETCODE\":\"null\",\"RETMSG\":\"s3904CheckPwd,CRM_TEMPLATE_12C2，服务调用出错：TPENOENT(6):0:0:TPED_MINVAL(0):QMNONE(0):0:No local or remote domain available for CRM_TEMPLATE_12C2\"}}";
		JSONObject o = new JSONObject(jsonStr);
		// Turns the nested reply object back into XML elements under ROOT.
		String xmlstr = XML.toString(o);
		System.out.println("dsssss===" + xmlstr);
	}

}

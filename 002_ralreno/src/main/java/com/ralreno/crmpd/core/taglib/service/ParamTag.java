/*
 * Appends one parameter's XML to the request buffer owned by the enclosing tag. For an element
 * named root, it also adds a COMMON_INFO block built from the uif_code cookie, session attributes
 * and the configured channel. With no type, the tag opens an element, lets a MapBean marshal
 * itself, or parses the value as XML and injects COMMON_INFO as root's first child. With a type,
 * it opens a typed element that holds the value as text. doEndTag closes whatever element
 * doStartTag opened.
 */
package com.ralreno.crmpd.core.taglib.service;

import com.ralreno.crmpd.core.bean.MapBean;
import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.crmpd.core.util.ProtocolUtil;

import java.io.StringReader;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ParamTag extends BaseTag {
	static Logger logger = Logger.getLogger(ParamTag.class);

	private Object value;

	private String type;

	private String name;
	
	private String tagname;

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int doStartTag() throws JspException {
		// The parent must be a BaseTag whose doStartTag has already created sb, and any other
		// parent fails the cast.
		BaseTag parentTag = (BaseTag) getParent();
		sb = parentTag.sb;
		
		HttpSession session = pageContext.getSession();
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
	    // contact_id is the cookie text before the first underscore, so 1234_ab gives 1234;
	    // without the cookie it stays empty.
	    Cookie cookie = ProtocolUtil.getCookieByName(request, "uif_code");
        String contact_id = "";
		if (cookie != null){
			String logValue = cookie.getValue();
			// The length check matters because a value made only of underscores, such as ___,
			// splits into an empty array.
			if (logValue != null && logValue.split("_").length > 0)
				contact_id = logValue.split("_")[0];
		}
		// Each missing session attribute is written as "O" rather than null.
		String province_group = session.getAttribute("province_group") == null ? "O" : (String)session.getAttribute("province_group");

		String opr_session_id = session.getAttribute("opr_session_id") == null ? "O" : (String)session.getAttribute("opr_session_id");
		String opr_ser_name = session.getAttribute("opr_ser_name") == null ? "O" : (String)session.getAttribute("opr_ser_name");
		String opr_round_audit = session.getAttribute("opr_round_audit") == null ? "O" : (String)session.getAttribute("opr_round_audit");
		String opr_dest_ip = session.getAttribute("opr_dest_ip") == null ? "O" : (String)session.getAttribute("opr_dest_ip");
		String opr_dest_port = session.getAttribute("opr_dest_port") == null ? "O" : (String)session.getAttribute("opr_dest_port");
		String opr_src_port = session.getAttribute("opr_src_port") == null ? "O" : (String)session.getAttribute("opr_src_port");
		String opr_app_name = session.getAttribute("opr_app_name") == null ? "O" : (String)session.getAttribute("opr_app_name");
		String ticket = session.getAttribute("ticket") == null ? "O" : (String)session.getAttribute("ticket");
		
		String channelId = Configuration.getValue("E2E_CHANNEL_ID");
		
		
		if (type == null) {
			// With no value, the tag opens an element named name, which doEndTag closes, so the
			// tag body lands inside it.
			if (value == null) { // <param name = "" > </param>
				tagname = name;
				sb.append("<").append(tagname).append(">");
				// Only the root element, matched ignoring case, gets COMMON_INFO, placed ahead of
				// any body content, and the &, < and > in contact_id are escaped.
				if (tagname.equalsIgnoreCase("root") ){
					sb.append("<COMMON_INFO><CONTACT_ID type=\"string\">").append(contact_id.replaceAll("&","&amp;").replaceAll("<","&lt;").replaceAll(">","&gt;"))
						.append("</CONTACT_ID><CHNN_ID type=\"string\">").append(channelId)
						.append("</CHNN_ID><PROVINCE_GROUP type=\"string\">").append(province_group)
						.append("</PROVINCE_GROUP><SESSION_ID type=\"string\">").append(opr_session_id)
						.append("</SESSION_ID><SER_NAME type=\"string\">").append(opr_ser_name)
						.append("</SER_NAME ><ROUND_AUDIT type=\"string\">").append(opr_round_audit)
						.append("</ROUND_AUDIT ><DEST_IP type=\"string\">").append(opr_dest_ip)
						.append("</DEST_IP><DEST_PORT type=\"string\">").append(opr_dest_port)
						.append("</DEST_PORT><SRC_PORT type=\"string\">").append(opr_src_port)
						.append("</SRC_PORT><APP_NAME type=\"string\">").append(opr_app_name)
						.append("</APP_NAME><APP_ID type=\"string\">2000</APP_ID><FROM_SYS type=\"string\">BOSS</FROM_SYS><BAK2 type=\"string\">").append(ticket)
						.append("</BAK2></COMMON_INFO>");											
				}
			} else if (value instanceof MapBean) {
				((MapBean) value).marshaller(sb);
			} else {
				// A MapBean value writes its own markup and opens no element here. Any other
				// non-null value is treated as an XML string and parsed with dom4j.
				logger.info("**********************[xml解析開始,增加PROVINCE_GROUP节点]******************");
				logger.info("[Input xml value]:" + value.toString() + "********");
			    try {
					logger.info("#######入参xml值==" + value.toString());
					SAXReader reader = new SAXReader();
					// With DOCTYPE declarations disallowed, a document that contains one fails to
					// parse and falls through to the raw-append path.
					reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					Document doc = reader.read(new StringReader(value.toString()));
    			    Element root = doc.getRootElement();
					
				    // Documents whose root isn't named root are appended unchanged.
				    if (root.getName().equalsIgnoreCase("root")){
						// The list dom4j returns is backed by root, so inserting at index 0 makes
						// COMMON_INFO root's first child.
						List elements = root.elements();
						
						// This block carries no CHNN_ID, and dom4j escapes the text values when it
						// serializes them.
						Element common_info = DocumentHelper.createElement("COMMON_INFO");						
						
						Element contact_id_node = common_info.addElement("CONTACT_ID");
						contact_id_node.addAttribute("type", "string");
						contact_id_node.addText(contact_id);
						
						Element province_group_node = common_info.addElement("PROVINCE_GROUP");
						province_group_node.addAttribute("type", "string");
						province_group_node.addText(province_group);
						
						Element session_id_node = common_info.addElement("SESSION_ID");
						session_id_node.addAttribute("type", "string");
						session_id_node.addText(opr_session_id);

						Element ser_name_node = common_info.addElement("SER_NAME");
						ser_name_node.addAttribute("type", "string");
						ser_name_node.addText(opr_ser_name);

						Element round_audit_node = common_info.addElement("ROUND_AUDIT");
						round_audit_node.addAttribute("type", "string");
						round_audit_node.addText(opr_round_audit);

						Element dest_ip_node = common_info.addElement("DEST_IP");
						dest_ip_node.addAttribute("type", "string");
						dest_ip_node.addText(opr_dest_ip);

						Element dest_port_node = common_info.addElement("DEST_PORT");
						dest_port_node.addAttribute("type", "string");
						dest_port_node.addText(opr_dest_port);

						Element src_port_node = common_info.addElement("SRC_PORT");
						src_port_node.addAttribute("type", "string");
						src_port_node.addText(opr_src_port);

						Element app_name_node = common_info.addElement("APP_NAME");
						app_name_node.addAttribute("type", "string");
						app_name_node.addText(opr_app_name);

						Element app_id_node = common_info.addElement("APP_ID");
						app_id_node.addAttribute("type", "string");
						app_id_node.addText("2000");
						
						Element from_sys_node = common_info.addElement("FROM_SYS");
						from_sys_node.addAttribute("type", "string");
						from_sys_node.addText("BOSS");

						Element ticket_node = common_info.addElement("BAK2");
						ticket_node.addAttribute("type", "string");
						ticket_node.addText(ticket);

						elements.add(0, common_info);

					    String xmlHeadStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
						// Drops as many leading characters as the header string is long (38), so
						// the XML declaration at the front of asXML's output isn't copied into the
						// middle of the parent's request.
						String xmlStr = doc.asXML().substring(xmlHeadStr.indexOf("?>")+2);
						
						logger.info("[入参转化为xml:]" + xmlStr);
						
						sb.append(xmlStr);
						logger.info("**********************[xml解析結束]******************");
					}else{
						sb.append(value.toString());
					}
				} catch (DocumentException | SAXException e) {
					// On a parse failure, or if the feature can't be set, the value is appended
					// as-is.
					logger.info("#########出错了不再拼节点了#####,入参xml值==" + value.toString());
					sb.append(value.toString());
				}
			}
		} else { // <param name = "" type = "" > </param>
			// In the typed form, the tag opens name with a type attribute and writes value as raw
			// text, and doEndTag closes the element.
			tagname = name;
			sb.append("<").append(tagname).append(" type=\"").append(type).append("\">");
			if (value != null) {
				sb.append(value.toString());
			}
				
			// For a typed root, COMMON_INFO follows the value text rather than preceding it, and
			// it has no CHNN_ID.
			if (tagname.equalsIgnoreCase("root") ){
				sb.append("<COMMON_INFO><CONTACT_ID type=\"string\">").append(contact_id.replaceAll("&","&amp;").replaceAll("<","&lt;").replaceAll(">","&gt;"))
					.append("</CONTACT_ID><PROVINCE_GROUP type=\"string\">").append(province_group)
					.append("</PROVINCE_GROUP><SESSION_ID type=\"string\">").append(opr_session_id)
					.append("</SESSION_ID><SER_NAME type=\"string\">").append(opr_ser_name)
					.append("</SER_NAME ><ROUND_AUDIT type=\"string\">").append(opr_round_audit)
					.append("</ROUND_AUDIT ><DEST_IP type=\"string\">").append(opr_dest_ip)
					.append("</DEST_IP><DEST_PORT type=\"string\">").append(opr_dest_port)
					.append("</DEST_PORT><SRC_PORT type=\"string\">").append(opr_src_port)
					.append("</SRC_PORT><APP_NAME type=\"string\">").append(opr_app_name)
					.append("</APP_NAME><APP_ID type=\"string\">2000</APP_ID><FROM_SYS type=\"string\">BOSS</FROM_SYS><BAK2 type=\"string\">").append(ticket)
					.append("</BAK2></COMMON_INFO>");					
			}
		}

		// Including the body lets nested ParamTags append children before doEndTag closes this
		// element.
		return EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException {
		// tagname is set only by the branches that open an element.
		if (tagname != null) {
			sb.append("</").append(tagname).append(">");
		}
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		
		name = null;
		type = null;
		value = null;
		tagname = null;
	}
}

/*
 * Answers SOAP 1.1 posts for the service named by the last path segment. It finds callService, its
 * pin and an optional routerKeyValue anywhere in the envelope, flattens the pin XML's leaves
 * (skipping COMMON_INFO) into name/type/text triples and passes them to ServiceDesk.answer.
 * Unparsable pin XML gets the sEcho answer with RETURN_CODE E00000, while a null answer or any
 * other failure becomes a status-500 SOAP fault. The reply map is written as typed XML under ROOT
 * and escaped into callServiceResponse/return.
 */
package stubs.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the ESB (iESB) that ESBOMService calls: SOAP 1.1 POST to .../esb/&lt;serviceName&gt;
 * with body callService/pin (the request XML as a string) and an optional header routerKeyValue;
 * answers callServiceResponse/return holding the reply XML (typed leaves) that ServiceDesk computes,
 * or a SOAP fault for a service it does not serve.
 */
public class EsbStandIn implements HttpHandler {

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String service = path.substring(path.lastIndexOf('/') + 1);
        String ns = "";
        String reply;
        int status = 200;
        try {
            Element env = DocumentHelper.parseText(read(ex.getRequestBody())).getRootElement();
            Element call = find(env, "callService");
            ns = call.getNamespaceURI();
            Element header = find(env, "routerKeyValue");
            List<String[]> fields = new ArrayList<String[]>();
            Map<String, Object> root;
            try {
                leaves(DocumentHelper.parseText(find(call, "pin").getText()).getRootElement(), fields);
                root = ServiceDesk.answer("ESB", service, fields, header == null ? null : header.getText());
            } catch (Exception e) {
                root = ServiceDesk.answer("ESB", "sEcho", fields, null);
                root.put("RETURN_CODE", "E00000");
                root.put("RETURN_MSG", "bad pin XML: " + e.getMessage());
            }
            if (root == null) {
                throw new IllegalArgumentException("no such service: " + service);
            }
            StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='GBK' standalone='no' ?><ROOT>");
            write(xml, root);
            xml.append("</ROOT>");
            reply = "<ns:callServiceResponse xmlns:ns=\"" + ns + "\"><ns:return>" + esc(xml.toString())
                    + "</ns:return></ns:callServiceResponse>";
        } catch (Exception e) {
            status = 500;
            reply = "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + esc(e.getMessage())
                    + "</faultstring></soapenv:Fault>";
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\""
                + "http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>" + reply
                + "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** leaf elements outside COMMON_INFO, with their type attribute (default string) */
    static void leaves(Element e, List<String[]> fields) {
        if (e.elements().isEmpty()) {
            String type = e.attributeValue("type");
            fields.add(new String[] { e.getName(), type == null ? "string" : type, e.getTextTrim() });
            return;
        }
        for (Iterator it = e.elementIterator(); it.hasNext();) {
            Element c = (Element) it.next();
            if (!"COMMON_INFO".equals(c.getName())) {
                leaves(c, fields);
            }
        }
    }

    static void write(StringBuilder sb, Map<String, Object> map) {
        for (Map.Entry<String, Object> en : map.entrySet()) {
            List<?> values = en.getValue() instanceof List ? (List<?>) en.getValue() : java.util.Collections.singletonList(en.getValue());
            for (Object v : values) {
                if (v instanceof Map) {
                    sb.append('<').append(en.getKey()).append('>');
                    write(sb, (Map<String, Object>) v);
                } else {
                    sb.append('<').append(en.getKey()).append(" type=\"").append(ServiceDesk.typeOf(v)).append("\">");
                    sb.append(esc(v == null ? "" : String.valueOf(v)));
                }
                sb.append("</").append(en.getKey()).append('>');
            }
        }
    }

    static Element find(Element e, String name) {
        if (name.equals(e.getName())) {
            return e;
        }
        for (Iterator it = e.elementIterator(); it.hasNext();) {
            Element f = find((Element) it.next(), name);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), "UTF-8");
    }

    static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

/*
 * Takes a JSON POST for the service named by the last path segment and flattens ROOT.BODY's leaves
 * into name/type/text triples, where array items repeat their key and COMMON_INFO is skipped. It
 * hands them to ServiceDesk.answer with the POOL_ID and a KEY=VALUE route. The answer goes back
 * wrapped as {"ROOT":..}, and an unknown service or bad JSON gives an ESBRETCODE error, all sent
 * with HTTP 200.
 */
package stubs.service;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the REST service channel that RestfulService calls through HttpUtil: JSON POST to
 * .../rest/&lt;serviceName&gt; with {"ROOT":{"HEADER":{POOL_ID, ROUTING{ROUTE_KEY,ROUTE_VALUE}},"BODY":{..}}};
 * answers {"ROOT":{..}} as ServiceDesk computes it from the BODY leaves (types taken from the JSON
 * values), or the platform error {"ROOT":{"ESBRETCODE",..}} for bad JSON or an unknown service.
 */
public class RestStandIn implements HttpHandler {

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String service = path.substring(path.lastIndexOf('/') + 1);
        JSONObject reply;
        try {
            JSONObject root = new JSONObject(EsbStandIn.read(ex.getRequestBody())).getJSONObject("ROOT");
            JSONObject header = root.optJSONObject("HEADER");
            JSONObject routing = header == null ? null : header.optJSONObject("ROUTING");
            String route = routing == null || "".equals(routing.opt("ROUTE_KEY")) ? null
                    : routing.opt("ROUTE_KEY") + "=" + routing.opt("ROUTE_VALUE");
            List<String[]> fields = new ArrayList<String[]>();
            leaves(null, root.opt("BODY"), fields);
            Map<String, Object> out = ServiceDesk.answer("REST pool " + (header == null ? "" : header.opt("POOL_ID")),
                    service, fields, route);
            if (out == null) {
                reply = error("ESB-404", "no such service: " + service);
            } else {
                Map<String, Object> top = new LinkedHashMap<String, Object>();
                top.put("ROOT", out);
                reply = new JSONObject(top);
            }
        } catch (Exception e) {
            reply = error("ESB-400", "bad request: " + e.getMessage());
        }
        byte[] out = reply.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static JSONObject error(String esbCode, String msg) {
        JSONObject root = new JSONObject();
        root.put("ESBRETCODE", esbCode);
        root.put("RETURN_CODE", "-1");
        root.put("RETURN_MSG", msg);
        return new JSONObject().put("ROOT", root);
    }

    static void leaves(String name, Object v, List<String[]> fields) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (Iterator<String> it = o.keys(); it.hasNext();) {
                String k = it.next();
                if (!"COMMON_INFO".equals(k)) {
                    leaves(k, o.get(k), fields);
                }
            }
        } else if (v instanceof JSONArray) {
            for (Object e : (JSONArray) v) {
                leaves(name, e, fields);
            }
        } else if (name != null) {
            fields.add(new String[] { name, ServiceDesk.typeOf(v), v == JSONObject.NULL ? "" : String.valueOf(v) });
        }
    }
}

package stubs.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the business services that sit behind the ESB and the REST channel. Both
 * EsbStandIn and RestStandIn hand it the leaf fields of a request and render the ROOT map it
 * computes: sEcho (the typed fields back, also as OUT_DATA rows), sGetLoginAccept (a new
 * LOGIN_ACCEPT for REGION_ID), sDynSvc (service templates of SYSTEM_TYPE), sESBRoute (pool and
 * REST URL for SYS_IP/SYS_PORT). Unknown names give null.
 */
public class ServiceDesk {

    /** services served here and the transport each template names */
    static final String[][] CATALOG = { { "sEcho", "ESB" }, { "sGetLoginAccept", "REST" },
            { "sDynSvc", "ESB" }, { "sESBRoute", "REST" } };

    static String restBase = "";

    private static final AtomicLong SEQ = new AtomicLong();

    /** fields: {name, type, text} of each leaf in request order */
    static Map<String, Object> answer(String channel, String service, List<String[]> fields, String route) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        String code = "0", msg = "OK";
        if ("sEcho".equals(service)) {
            List<Object> rows = new ArrayList<Object>();
            for (String[] f : fields) {
                if (!out.containsKey(f[0])) {
                    out.put(f[0], typed(f[1], f[2]));
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("FIELD_NAME", f[0]);
                row.put("FIELD_TYPE", f[1]);
                row.put("FIELD_VALUE", f[2]);
                rows.add(row);
            }
            out.put("ROW", rows);
            out.put("CNT", Integer.valueOf(rows.size()));
        } else if ("sGetLoginAccept".equals(service)) {
            String region = field(fields, "REGION_ID");
            if (region == null || !region.matches("\\d{1,4}")) {
                code = "E00001";
                msg = "REGION_ID must be a number, got [" + region + "]";
            } else {
                out.put("LOGIN_ACCEPT", Long.valueOf(region + String.format("%010d", SEQ.incrementAndGet())));
                out.put("OP_CODE", field(fields, "OP_CODE"));
            }
        } else if ("sDynSvc".equals(service)) {
            String system = field(fields, "SYSTEM_TYPE");
            List<Object> rows = new ArrayList<Object>();
            for (String[] c : CATALOG) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("SERVICE_NAME", c[0]);
                row.put("IFNOTROUTER", "N");
                row.put("SERV_TEMPLATE", system + "_" + c[0]);
                row.put("USE_MODE", c[1]);
                rows.add(row);
            }
            out.put("ROW", rows);
        } else if ("sESBRoute".equals(service)) {
            String port = field(fields, "SYS_PORT");
            out.put("ESB_NAME", "P" + port);
            out.put("ESB_URL", restBase);
            out.put("SYS_IP", field(fields, "SYS_IP"));
        } else {
            return null;
        }
        Map<String, Object> root = new LinkedHashMap<String, Object>();
        root.put("RETURN_CODE", code);
        root.put("RETURN_MSG", msg);
        root.put("USER_MSG", "0".equals(code) ? "业务办理成功" : "业务办理失败");
        root.put("DETAIL_MSG", channel + " " + service + " fields=" + fields.size() + (route == null ? "" : " route=" + route));
        root.put("PROMPT_MSG", "");
        root.put("OUT_DATA", out);
        return root;
    }

    static String field(List<String[]> fields, String name) {
        for (String[] f : fields) {
            if (f[0].equals(name)) {
                return f[2];
            }
        }
        return null;
    }

    static Object typed(String type, String text) {
        try {
            if ("int".equals(type)) {
                return Integer.valueOf(text);
            } else if ("long".equals(type)) {
                return Long.valueOf(text);
            } else if ("double".equals(type)) {
                return Double.valueOf(text);
            }
        } catch (NumberFormatException e) {
        }
        return text;
    }

    static String typeOf(Object v) {
        return v instanceof Integer ? "int" : v instanceof Long ? "long" : v instanceof Number ? "double" : "string";
    }
}

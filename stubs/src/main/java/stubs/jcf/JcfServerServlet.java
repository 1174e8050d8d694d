/*
 * Stand-in for the JCF server (not in this repository): serves the three SOAP services that JCFAdapter calls
 * (IComManager, IAllBeanProxy, ServiceCall; see 002_ralreno/src/main/resources/wsdl) at /jcf/<service>.
 * Each request's XStream DTO is handed to the project's own Spring beans: IComManager ops to the `comManager`
 * bean, bean proxy calls (generateBeanProxy, invoke) to the named bean's method, invokeObject answers the
 * interface a bean implements (separate mode). Failures of a data op come back as TaglibRtnDTO rtnCode 9999
 * (rtn empty); failures of a bean call come back as a SOAP fault (faultstring = message, detail = exception).
 */
package stubs.jcf;

import com.ralreno.crmpd.core.service.IComManager;
import com.ralreno.jcf.proxy.BeanProxy;
import com.ralreno.jcf.proxy.ParasType;
import com.ralreno.jcf.service.CodeNameDTO;
import com.ralreno.jcf.service.SerialTool;
import com.ralreno.jcf.service.TaglibDTO;
import com.ralreno.jcf.service.TaglibRtnDTO;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.context.ApplicationContext;
import org.springframework.util.ClassUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JcfServerServlet extends HttpServlet {

    private static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";

    private static final List<String> DATA_OPS = Arrays.asList("insert", "update", "delete", "queryForObject",
        "queryForList", "queryForPagingList", "queryForSeq", "getCodeData", "updates");

    // ?wsdl: the service's WSDL
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String service = req.getPathInfo() == null ? "" : req.getPathInfo().substring(1);
        InputStream in = getClass().getResourceAsStream("/wsdl/" + service + ".wsdl");
        if (in == null) {
            resp.sendError(404, "no JCF service " + service);
            return;
        }
        resp.setContentType("text/xml;charset=UTF-8");
        in.transferTo(resp.getOutputStream());
        in.close();
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String ns, op, ret;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element body = (Element) f.newDocumentBuilder().parse(req.getInputStream())
                .getElementsByTagNameNS(SOAP11, "Body").item(0);
            Element opEl = firstElement(body);
            Element argEl = firstElement(opEl);
            ns = opEl.getNamespaceURI();
            op = opEl.getLocalName();
            ApplicationContext ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
            ret = work(ctx, op, argEl == null ? null : argEl.getTextContent());
        } catch (Throwable e) {
            Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
            resp.setStatus(500);
            write(resp, "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + esc(String.valueOf(t.getMessage()))
                + "</faultstring><detail>" + esc(t.toString()) + "</detail></soapenv:Fault>");
            return;
        }
        write(resp, "<ns:" + op + "Response xmlns:ns=\"" + ns + "\"><return>" + esc(ret) + "</return></ns:" + op + "Response>");
    }

    static String work(ApplicationContext ctx, String op, String arg) throws Exception {
        if (op.equals("generateBeanProxy") || op.equals("invoke")) {
            BeanProxy bp = (BeanProxy) SerialTool.Deserializate(arg);
            Object bean = ctx.getBean(bp.getBeanName());
            List<ParasType> paras = bp.getParas() == null ? new ArrayList<ParasType>() : bp.getParas();
            Class[] types = new Class[paras.size()];
            Object[] values = new Object[paras.size()];
            for (int i = 0; i < types.length; i++) {
                types[i] = ClassUtils.forName(paras.get(i).getType(), bean.getClass().getClassLoader());
                values[i] = paras.get(i).getValue();
            }
            Method m = bean.getClass().getMethod(bp.getMethodName(), types);
            return SerialTool.Serializate(m.invoke(bean, values));
        }
        if (op.equals("invokeObject")) {
            // the bean's own interface (not Spring's), for the UI side's proxy
            for (Class c : ClassUtils.getAllInterfacesForClass(ctx.getType(arg))) {
                if (!c.getName().startsWith("org.springframework.")) return SerialTool.Serializate(c.getName());
            }
            throw new IllegalArgumentException("bean " + arg + " implements no interface");
        }
        if (!DATA_OPS.contains(op)) throw new IllegalArgumentException("unknown operation " + op);
        IComManager cm = (IComManager) ctx.getBean("comManager");
        TaglibRtnDTO rtn = new TaglibRtnDTO();
        try {
            if (op.equals("getCodeData")) {
                CodeNameDTO c = (CodeNameDTO) SerialTool.Deserializate(arg);
                rtn.setRtn(cm.getCodeData(c.getTable(), c.getWhere(), c.getValueField(), c.getTextField()));
            } else {
                TaglibDTO d = (TaglibDTO) SerialTool.Deserializate(arg);
                String db = d.getDbName(), id = d.getId();
                if (op.equals("insert")) rtn.setRtn(cm.insert(db, id, d.getPara(), null));
                else if (op.equals("update")) rtn.setRtn(cm.update(db, id, d.getPara(), null));
                else if (op.equals("delete")) rtn.setRtn(cm.delete(db, id, d.getPara(), null));
                else if (op.equals("queryForObject")) rtn.setRtn(cm.queryForObject(db, id, d.getPara(), null));
                else if (op.equals("queryForList")) rtn.setRtn(cm.queryForList(db, id, d.getPara(), null));
                else if (op.equals("queryForSeq")) rtn.setRtn(cm.queryForSeq(db, id));
                else if (op.equals("updates")) cm.updates(db, d.getIds(), d.getTypes(), (List) d.getPara(), null);
                else if (op.equals("queryForPagingList")) {
                    // paging = {page index from 1, rows per page}: that page's rows and the total
                    List all = (List) cm.queryForList(db, id, d.getPara(), null);
                    int from = Math.min(Math.max(d.getPaging()[0] - 1, 0) * d.getPaging()[1], all.size());
                    rtn.setRtn(page(new ArrayList(all.subList(from, Math.min(from + d.getPaging()[1], all.size()))), all.size()));
                }
            }
            rtn.setRtnCode("0");
            rtn.setRtnMsg("ok");
        } catch (Exception e) {
            Throwable t = e;
            while (t.getCause() != null) t = t.getCause();
            // the tags read rtn without a check: an empty value of the op's shape (no rows, no change)
            rtn.setRtn(op.equals("queryForPagingList") ? page(new ArrayList(), 0) : op.equals("queryForList") ? new ArrayList()
                : op.equals("getCodeData") ? new HashMap() : op.startsWith("query") || op.equals("updates") ? null : Integer.valueOf(0));
            rtn.setRtnCode("9999");
            rtn.setRtnMsg(t.getMessage() == null ? t.toString() : t.getMessage());
        }
        return SerialTool.Serializate(rtn);
    }

    private static Map page(List result, int sum) {
        Map page = new HashMap();
        page.put("result", result);
        page.put("sum", Integer.valueOf(sum));
        return page;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void write(HttpServletResponse resp, String bodyContent) throws IOException {
        resp.setContentType("text/xml;charset=UTF-8");
        resp.getOutputStream().write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP11
            + "\"><soapenv:Body>" + bodyContent + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8));
    }
}

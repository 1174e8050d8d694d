<%@ page contentType="text/html; charset=UTF-8" errorPage="../jdbc/error.jsp"
    import="java.util.*,com.ralreno.crmpd.core.context.SpringContextFactory,com.ralreno.crmpd.core.service.IComManager,com.ralreno.jcf.separate.Config" %>
<%-- 分离部署（mvn jetty:run -Pjcf -Djcf.separate=true）：SpringContextFactory.getBean给出代理，调用经JCFAdapter.invokeProxy在服务端执行 --%>
<%
  IComManager cm = (IComManager) SpringContextFactory.getBean("comManager");
  List rows = (List) cm.queryForList("main", "getAccountList", null, null);
%>
<html><body>
IS_SEPARATE=<%= Config.IS_SEPARATE %>, IS_UI=<%= Config.IS_UI %><br>
comManager: <%= java.lang.reflect.Proxy.isProxyClass(cm.getClass()) && java.lang.reflect.Proxy.getInvocationHandler(cm).getClass().getName().startsWith("com.ralreno.jcf.separate.client.ProxyGenerator")
    ? "JCF proxy (ProxyGenerator)" : "local bean " + cm.getClass().getName() %><br>
getAccountList rows: <%= rows.size() %>
</body></html>

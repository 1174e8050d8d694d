<%@ page contentType="text/html; charset=UTF-8" import="com.ralreno.crmpd.core.util.TagUtils" %>
<%@ taglib uri="/WEB-INF/tld/service.tld" prefix="svc" %>
<%-- serviceString: 应答XML原文。?svc=服务名&phone= --%>
<%
	TagUtils tu = TagUtils.getInstance();
	String svcName = request.getParameter("svc") == null ? "sEcho" : request.getParameter("svc");
	String phone = request.getParameter("phone") == null ? "13800000000" : request.getParameter("phone");
%>
<html><body>
<h3>serviceString <%=tu.filter(svcName)%></h3>
<svc:serviceString name="<%=svcName%>" var="xml">
	<svc:param name="ROOT">
		<svc:param name="PHONE_NO" type="string" value="<%=tu.filter(phone)%>"/>
	</svc:param>
</svc:serviceString>
<pre id="xml"><%=tu.filter((String) pageContext.getAttribute("xml"))%></pre>
</body></html>

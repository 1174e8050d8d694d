<%@ page contentType="text/html; charset=UTF-8" import="com.ralreno.crmpd.core.util.TagUtils" %>
<%@ taglib uri="/WEB-INF/tld/service.tld" prefix="svc" %>
<%-- sequence: 取业务流水OUT_DATA.LOGIN_ACCEPT。?region=地区编号 --%>
<%
	String region = request.getParameter("region") == null ? "11" : request.getParameter("region");
%>
<html><body>
<h3>sequence sGetLoginAccept</h3>
<svc:sequence name="sGetLoginAccept" region_id="<%=TagUtils.getInstance().filter(region)%>" op_code="1104" accept_type="1" var="loginAccept"/>
<p>LOGIN_ACCEPT=<b id="loginAccept"><%=TagUtils.getInstance().filter((String) pageContext.getAttribute("loginAccept"))%></b></p>
</body></html>

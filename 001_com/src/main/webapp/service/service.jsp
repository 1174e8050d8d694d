<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralreno.crmpd.core.util.TagUtils" %>
<%@ taglib uri="/WEB-INF/tld/service.tld" prefix="svc" %>
<%-- service + param: 入参送ESB(或REST)，显示应答字段与retCode。?svc=服务名&phone=&region=&fee= --%>
<%
	TagUtils tu = TagUtils.getInstance();
	String svcName = request.getParameter("svc") == null ? "sEcho" : request.getParameter("svc");
	String phone = request.getParameter("phone") == null ? "13800000000" : request.getParameter("phone");
	String region = request.getParameter("region") == null ? "11" : request.getParameter("region");
	String fee = request.getParameter("fee") == null ? "12.5" : request.getParameter("fee");
%>
<html><body>
<h3>service <%=tu.filter(svcName)%></h3>
<svc:service name="<%=svcName%>" routerKey="phone" routerValue="<%=phone%>">
	<svc:param name="ROOT">
		<svc:param name="PHONE_NO" type="string" value="<%=tu.filter(phone)%>"/>
		<svc:param name="REGION_ID" type="int" value="<%=tu.filter(region)%>"/>
		<svc:param name="FEE" type="double" value="<%=tu.filter(fee)%>"/>
	</svc:param>
</svc:service>
<p>retCode=<b id="retCode"><%=tu.filter(retCode)%></b> retMsg=<b id="retMsg"><%=tu.filter(retMsg)%></b></p>
<p>detailMsg=<%=tu.filter(detailMsg)%></p>
<p>PHONE_NO=<%=tu.filter(String.valueOf(result.getValue("OUT_DATA.PHONE_NO")))%>
 REGION_ID=<%=tu.filter(String.valueOf(result.getValue("OUT_DATA.REGION_ID")))%>
 FEE=<%=tu.filter(String.valueOf(result.getValue("OUT_DATA.FEE")))%>
 CNT=<%=tu.filter(String.valueOf(result.getValue("OUT_DATA.CNT")))%></p>
<table border="1"><tr><th>FIELD_NAME</th><th>FIELD_TYPE</th><th>FIELD_VALUE</th></tr>
<%	for (Object o : result.getList("OUT_DATA.ROW")) {
		if (!(o instanceof Map)) continue;
		Map row = (Map) o; %>
<tr><td><%=tu.filter((String) row.get("FIELD_NAME"))%></td><td><%=tu.filter((String) row.get("FIELD_TYPE"))%></td><td><%=tu.filter((String) row.get("FIELD_VALUE"))%></td></tr>
<%	} %>
</table>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" import="com.ralreno.crmpd.core.util.TagUtils" %>
<%@ taglib uri="/WEB-INF/tld/service.tld" prefix="svc" %>
<%-- option: 应答OUT_DATA.ROW每行一个option。sEcho按入参字段返回行；?sel=默认选中的FIELD_NAME --%>
<%
	TagUtils tu = TagUtils.getInstance();
	String sel = request.getParameter("sel") == null ? "REGION_ID" : request.getParameter("sel");
%>
<html><body>
<h3>option sEcho</h3>
<select name="field">
<svc:option name="sEcho" colKey="FIELD_NAME" colValue="FIELD_VALUE" value="<%=sel%>">
	<svc:param name="PHONE_NO" type="string" value="13800000000"/>
	<svc:param name="REGION_ID" type="int" value="11"/>
	<svc:param name="OP_CODE" type="string" value="1104"/>
</svc:option>
</select>
<h3>option sDynSvc (服务模板)</h3>
<select name="svc">
<svc:option name="sDynSvc" colKey="SERVICE_NAME" colValue="USE_MODE">
	<svc:param name="SYSTEM_TYPE" type="string" value="CRM"/>
</svc:option>
</select>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/tld/servicecall.tld" prefix="sc" %>
<% List p = new ArrayList(); p.add(request.getParameter("str") == null ? "ralreno" : request.getParameter("str")); %>
<html><body>
<sc:serviceCall name="rtn" expr="testSvc.sayHi" param="<%= p %>" type="java.lang.String">
<p>testSvc.sayHi=<%= rtn %></p>
</sc:serviceCall>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" errorPage="error.jsp"
    import="java.util.*,com.ralreno.crmpd.core.taglib.code.support.CodeListFactory" %>
<%@ taglib prefix="jd" uri="/WEB-INF/tld/jdbc.tld" %>
<%-- 本地数据标签：queryList、queryObject（含无id的createBean）、码表 --%>
<%
  request.setCharacterEncoding("UTF-8");
  Map cond = new HashMap();
  cond.put("lastName", request.getParameter("lastName"));
  String accId = request.getParameter("accId");
  Integer key = accId == null ? null : Integer.valueOf(accId);
%>
<html><body>
<h3>queryList</h3>
<jd:queryList id="getAccountList" param="<%= cond %>" name="accounts">
<table border="1">
<% for (Iterator it = accounts.iterator(); it.hasNext();) { com.ralreno.test.dto.Account a = (com.ralreno.test.dto.Account) it.next(); %>
  <tr><td><%= a.getId() %></td><td><%= a.getFirstName() %></td><td><%= a.getLastName() %></td><td><%= a.getEmailAddress() %></td></tr>
<% } %>
</table>
rows: <%= accounts.size() %>, rtnCode=<%= pageContext.getAttribute("rtnCode") %>, retCode=<%= pageContext.getAttribute("retCode") %>
</jd:queryList>

<h3>queryObject</h3>
<jd:queryObject id="getAccount" param="<%= key %>" name="acc" type="com.ralreno.test.dto.Account" createBean="1">
account: <%= acc.getId() %> <%= acc.getFirstName() %> <%= acc.getLastName() %> <%= acc.getEmailAddress() %>,
rtnCode=<%= pageContext.getAttribute("rtnCode") %>, retCode=<%= pageContext.getAttribute("retCode") %>
</jd:queryObject>

<h3>queryObject (no id, createBean)</h3>
<jd:queryObject name="empty" type="com.ralreno.test.dto.Account">
new bean: <%= empty.getClass().getName() %> id=<%= empty.getId() %>
</jd:queryObject>

<h3>code list</h3>
<%
  Map codes = CodeListFactory.getInstance().getCodeList("sys_code", "code_type='SEX'", 2, 3);
  for (Iterator it = codes.entrySet().iterator(); it.hasNext();) { Map.Entry e = (Map.Entry) it.next();
%>
<option value="<%= e.getKey() %>"><%= e.getValue() %></option>
<% } %>
</body></html>

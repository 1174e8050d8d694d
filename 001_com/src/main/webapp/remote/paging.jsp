<%@ page contentType="text/html; charset=UTF-8" errorPage="../jdbc/error.jsp" import="java.util.*,com.ralreno.test.dto.Account" %>
<%@ taglib prefix="jd" uri="/WEB-INF/tld/jdbc.tld" %>
<%-- 远程分页（JCF模式）：pagingInfo，每页JCF_PAGE_LIMIT条，可选JCF_PAGE_LIMIT_SELECT；?pageIndex=2&uiflimit=2 --%>
<html><body>
<table border="1">
<jd:pagingInfo id="getAccountList" name="rows" url="paging.jsp">
<% for (Iterator it = rows.iterator(); it.hasNext();) { Account a = (Account) it.next(); %>
  <tr><td><%= a.getId() %></td><td><%= a.getFirstName() %></td><td><%= a.getLastName() %></td></tr>
<% } %>
</jd:pagingInfo>
</table>
retCode=<%= retCode %>
</body></html>

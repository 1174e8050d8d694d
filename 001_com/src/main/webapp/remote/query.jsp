<%@ page contentType="text/html; charset=UTF-8" errorPage="../jdbc/error.jsp"
    import="java.util.*,com.ralreno.test.dto.Account,com.ralreno.jcf.proxy.ParasType,com.ralreno.crmpd.core.taglib.code.support.CodeListFactory" %>
<%@ taglib prefix="jd" uri="/WEB-INF/tld/jdbc.tld" %>
<%-- 远程数据标签（JCF模式，mvn jetty:run -Pjcf）：queryList、queryObject、oraSeq、generateBeanProxy、码表；stmt可改语句id --%>
<%
  request.setCharacterEncoding("UTF-8");
  Map cond = new HashMap();
  cond.put("lastName", request.getParameter("lastName"));
  String stmt = request.getParameter("stmt");
  String accId = request.getParameter("accId");
  Integer key = Integer.valueOf(accId == null ? "1" : accId);
  List paras = new ArrayList();
  paras.add(new ParasType("java.lang.String", "main"));
  paras.add(new ParasType("java.lang.String", "getAccount"));
  paras.add(new ParasType("java.lang.Object", key));
  paras.add(new ParasType("java.lang.Object", null));
%>
<html><body>
<h3>queryList</h3>
<jd:queryList id='<%= stmt == null ? "getAccountList" : stmt %>' param="<%= cond %>" name="accounts">
<% if (accounts != null) for (Iterator it = accounts.iterator(); it.hasNext();) { Account a = (Account) it.next(); %>
  <div><%= a.getId() %> <%= a.getFirstName() %> <%= a.getLastName() %> <%= a.getEmailAddress() %></div>
<% } %>
rows: <%= accounts == null ? "-" : String.valueOf(accounts.size()) %>, retCode=<%= pageContext.getAttribute("retCode") %>, retMsg=<%= pageContext.getAttribute("retMsg") %>
</jd:queryList>

<h3>queryObject</h3>
<jd:queryObject id="getAccount" param="<%= key %>" name="acc" type="com.ralreno.test.dto.Account">
account: <%= acc == null ? "-" : acc.getId() + " " + acc.getFirstName() + " " + acc.getLastName() + " " + acc.getEmailAddress() %>,
retCode=<%= pageContext.getAttribute("retCode") %>
</jd:queryObject>

<h3>oraSeq</h3>
<jd:oraSeq id="seq_person" name="seq"></jd:oraSeq>
seq_person: <%= seq %>, retCode=<%= retCode %>

<h3>generateBeanProxy</h3>
<jd:generateBeanProxy beanName="comManager" methodName="queryForObject" param="<%= paras %>" name="viaBean" type="com.ralreno.test.dto.Account">
comManager.queryForObject on the server: <%= viaBean == null ? "-" : viaBean.getId() + " " + viaBean.getLastName() %>
</jd:generateBeanProxy>

<h3>code list</h3>
<%
  Map codes = CodeListFactory.getInstance().getCodeList("sys_code", "code_type='SEX'", 2, 3);
  for (Iterator it = codes.entrySet().iterator(); it.hasNext();) { Map.Entry e = (Map.Entry) it.next();
%>
<option value="<%= e.getKey() %>"><%= e.getValue() %></option>
<% } %>
</body></html>

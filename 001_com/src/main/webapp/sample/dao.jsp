<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ralreno.crmpd.core.context.SpringContextFactory,com.ralreno.crmpd.core.service.IComManager,com.ralreno.crmpd.core.ijdbc.SqlFind,com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils,com.ralreno.test.service.IAccountManager,com.ralreno.test.dto.*" %>
<%-- Local data sample: testSvc (routed to database baseDaoA, logged into opr_log) and comManager on the main database.
     ?op=insertAP|insertAPByData&name=X runs testSvc; ?code=SEX reads the code table through getCodeData. --%>
<%
  request.setCharacterEncoding("UTF-8");
  String op = request.getParameter("op"), name = request.getParameter("name");
  IAccountManager svc = (IAccountManager) SpringContextFactory.getBean("testSvc");
  IComManager cm = (IComManager) SpringContextFactory.getBean("comManager");
  if (op != null) {
    Account a = new Account(); a.setFirstName("web"); a.setLastName(name); a.setEmailAddress(name + "@example.com");
    Person p = new Person(); p.setFirstName("web"); p.setLastName(name); p.setBirthDate(new Date());
    if ("insertAP".equals(op)) svc.insertAP(a, p);
    else if ("insertAPByData".equals(op)) svc.insertAPByData(a, p);
  }
  String code = request.getParameter("code");
%>
<html><body>
<h3>testSvc / comManager</h3>
<table border="1"><tr><th>database</th><th>account</th><th>person</th></tr>
<% String[] dbs = {"main", "A", "B"};
   for (int i = 0; i < dbs.length; i++) { SqlFind sf = new SqlFind(DataSourceUtils.getDataSource(dbs[i])); %>
<tr><td><%= dbs[i] %></td><td><%= sf.findString("select count(*) from account") %></td><td><%= sf.findString("select count(*) from person") %></td></tr>
<% } %>
</table>
<p>comManager getAccountList (main):</p><ul>
<% List l = (List) cm.queryForList("main", "getAccountList", null, null);
   for (int i = 0; i < l.size(); i++) { Account a = (Account) l.get(i); %>
<li><%= a.getId() %> <%= a.getLastName() %> <%= a.getEmailAddress() %></li>
<% } %></ul>
<% if (code != null) { %><p>getCodeData(sys_code, code_type='<%= code.replace("<", "&lt;") %>'): <%= String.valueOf(cm.getCodeData("sys_code", "code_type='" + code.replace("'", "''") + "'", 2, 3)).replace("<", "&lt;") %></p><% } %>
<p>opr_log (last 5):</p><ul>
<% List logs = new SqlFind().findList("select log_id, method_name, db_name, params from opr_log order by log_id desc", 1, 5);
   for (int i = 0; i < logs.size(); i++) { String[] r = (String[]) logs.get(i); %>
<li><%= r[0] %> <%= r[1] %> db=<%= r[2] %> <%= r[3].replace("<", "&lt;") %></li>
<% } %></ul>
</body></html>

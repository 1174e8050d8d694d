<%@ include file="account.jspf" %>
<%
  List many = new ArrayList();
  String[] firsts = request.getParameterValues("firstName");
  for (int i = 0; firsts != null && i < firsts.length; i++)
    many.add(account(null, firsts[i], one.getLastName(), one.getEmailAddress()));
%>
<jd:batchInsert id='<%= stmt == null ? "insertAccount" : stmt %>' param="<%= many %>" name="n" scope="end"></jd:batchInsert>
batch inserted <%= n %>, retCode=<%= retCode %>, retMsg=<%= retMsg %>

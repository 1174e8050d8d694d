<%@ page contentType="text/html; charset=UTF-8" errorPage="error.jsp"
    import="java.util.*,com.ralreno.test.dto.Account,com.ralreno.crmpd.core.service.IProcess,com.ralreno.crmpd.core.dao.IBaseDao" %>
<%@ taglib prefix="jd" uri="/WEB-INF/tld/jdbc.tld" %>
<%-- 本地数据标签：insert、update、delete、batchInsert、batchUpdate、multi、processTab；op选择操作，stmt可改语句id --%>
<%!
  // processTab的流程节点：统计account表记录数
  static class CountNode implements IProcess {
    private IBaseDao baseDao;
    public void setBaseDao(IBaseDao baseDao) { this.baseDao = baseDao; }
    public Object process() { return baseDao.queryForObject("getAccountCount"); }
  }
  static Account account(String id, String first, String last, String email) {
    Account a = new Account();
    a.setId(id == null ? null : Integer.valueOf(id));
    a.setFirstName(first);
    a.setLastName(last);
    a.setEmailAddress(email);
    return a;
  }
%>
<%
  request.setCharacterEncoding("UTF-8");
  String op = request.getParameter("op");
  String stmt = request.getParameter("stmt");
  Account one = account(request.getParameter("id"), request.getParameter("firstName"),
      request.getParameter("lastName"), request.getParameter("email"));
  Object param = "none".equals(request.getParameter("param")) ? null : one;
  List many = new ArrayList();
  String[] firsts = request.getParameterValues("firstName");
  String[] ids = request.getParameterValues("id");
  for (int i = 0; firsts != null && i < firsts.length; i++)
    many.add(account(ids == null ? null : ids[i], firsts[i], request.getParameter("lastName"), request.getParameter("email")));
%>
<html><body>
<% if ("insert".equals(op)) { %>
<jd:insert id='<%= stmt == null ? "insertAccount" : stmt %>' param="<%= param %>">
inserted id=<%= one.getId() %>, rtnCode=<%= pageContext.getAttribute("rtnCode") %>
</jd:insert>
<% } else if ("update".equals(op)) { %>
<jd:update id='<%= stmt == null ? "updateAccount" : stmt %>' param="<%= param %>" name="n">
updated <%= n %>, rtnCode=<%= pageContext.getAttribute("rtnCode") %>
</jd:update>
<% } else if ("delete".equals(op)) { %>
<jd:delete id='<%= stmt == null ? "deleteAccount" : stmt %>' param="<%= one.getId() %>" name="n">
deleted <%= n %>, rtnCode=<%= pageContext.getAttribute("rtnCode") %>
</jd:delete>
<% } else if ("batchInsert".equals(op)) { %>
<jd:batchInsert id='<%= stmt == null ? "insertAccount" : stmt %>' param='<%= "none".equals(request.getParameter("param")) ? null : many %>' name="n">
batch inserted <%= n %>, rtnCode=<%= pageContext.getAttribute("rtnCode") %>
</jd:batchInsert>
<% } else if ("batchUpdate".equals(op)) { %>
<jd:batchUpdate id='<%= stmt == null ? "updateAccount" : stmt %>' param="<%= many %>" name="n">
batch updated <%= n %>, rtnCode=<%= pageContext.getAttribute("rtnCode") %>
</jd:batchUpdate>
<% } else if ("multi".equals(op)) {
     List steps = new ArrayList();
     steps.add(one);
     steps.add(one);
%>
<jd:multi id="insertAccount;updateAccount" optype="insert;update" param="<%= steps %>">
multi inserted and updated id=<%= one.getId() %>, rtnCode=<%= pageContext.getAttribute("rtnCode") %>
</jd:multi>
<% } else if ("process".equals(op)) {
     List nodes = new ArrayList();
     nodes.add(new CountNode());
%>
<jd:processTab param="<%= nodes %>" name="results">
process results: <%= results %>, rtnCode=<%= pageContext.getAttribute("rtnCode") %>
</jd:processTab>
<% } %>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" import="com.ralreno.crmpd.core.pagelist.*,java.net.URLEncoder,org.springframework.web.util.HtmlUtils" %>
<%-- 分页列表：参数 pagingPage、pagingNumberPer、sortColumn、sortDirection，条件 student、subject --%>
<%
    request.setCharacterEncoding("UTF-8");
    new ValueListUtil(application).handleValueList("scoreList", request);
    ValueListInfo info = (ValueListInfo) request.getAttribute("valueListInfo");
    ValueList list = (ValueList) request.getAttribute("list");
    String student = request.getParameter("student") == null ? "" : request.getParameter("student");
    String subject = request.getParameter("subject") == null ? "" : request.getParameter("subject");
    String sortDir = (String) info.getFilters().get("sortDirection");
    String cond = "student=" + URLEncoder.encode(student, "UTF-8") + "&subject=" + URLEncoder.encode(subject, "UTF-8")
            + "&pagingNumberPer=" + info.getPagingNumberPer();
    String sort = "&sortColumn=" + URLEncoder.encode(info.getSortingColumn(), "UTF-8") + "&sortDirection=" + sortDir;
    int pageNo = info.getPagingPage();
%>
<html><body>
<form action="scoreList.jsp">
  student <input name="student" value="<%= HtmlUtils.htmlEscape(student) %>"> subject <input name="subject" value="<%= HtmlUtils.htmlEscape(subject) %>">
  <input type="submit" value="query">
</form>
<p>total <%= info.getTotalNumberOfEntries() %>, page <%= pageNo %>, <%= info.getPagingNumberPer() %> per page,
   sorted by <%= HtmlUtils.htmlEscape(info.getSortingColumn()) %> <%= sortDir %></p>
<table border="1">
<tr><% String[] cols = {"id", "student", "subject", "score"};
      for (int i = 0; i < cols.length; i++) { %>
  <th><a href="?<%= cond %>&sortColumn=<%= cols[i] %>&sortDirection=<%= cols[i].equals(info.getSortingColumn()) && "asc".equals(sortDir) ? "desc" : "asc" %>"><%= cols[i] %></a></th>
<% } %></tr>
<% while (list.hasNext()) { pageContext.setAttribute("row", list.next()); %>
<tr><td>${row.id}</td><td>${row.student}</td><td>${row.subject}</td><td>${row.score}</td></tr>
<% } %>
</table>
<a href="?<%= cond + sort %>&pagingPage=<%= pageNo - 1 %>">prev</a>
<a href="?<%= cond + sort %>&pagingPage=<%= pageNo + 1 %>">next</a>
</body></html>

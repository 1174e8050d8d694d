<%@ page contentType="text/html; charset=UTF-8" %>
<%-- 登录: 工号和姓名写入会话 (login_no 供 SessionFilter, workNo/workName 供水印) --%>
<%
  String no = request.getParameter("login_no");
  if (no != null && no.length() > 0) {
    session.setAttribute("login_no", no);
    session.setAttribute("workNo", no);
    session.setAttribute("workName", request.getParameter("workName"));
    response.sendRedirect(request.getContextPath() + "/npage/main.jsp");
    return;
  }
%>
<html><head><title>登录</title></head><body>
<form action="login.jsp" method="get">
工号 <input name="login_no"/> 姓名 <input name="workName"/> <input type="submit" value="登录"/>
</form>
</body></html>

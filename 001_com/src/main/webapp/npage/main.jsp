<%@ page contentType="text/html; charset=UTF-8" %>
<%-- 需登录 (SessionFilter); 图片经 WaterMarkServlet 加水印 --%>
<html><head><title>主页</title></head><body>
<p>工号 <%= session.getAttribute("login_no") %>, 姓名 <%= session.getAttribute("workName") %></p>
<img src="<%= request.getContextPath() %>/watermark/images/photo.png"/>
</body></html>

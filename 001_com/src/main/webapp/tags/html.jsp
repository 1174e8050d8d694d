<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="html" uri="/WEB-INF/tld/html.tld" %>
<%-- html 字段标签: 值取自 name 所指的 bean 的 property --%>
<jsp:useBean id="user" class="java.util.HashMap" scope="request"/>
<%
  user.put("name", "张三");
  user.put("password", "pw123");
  user.put("photo", "photo.png");
%>
<html:xhtml/>
<html><head><title>html tags</title></head><body>
<form action="html.jsp" method="post">
姓名 <html:text name="user" property="name" size="20"/><br/>
密码 <html:password name="user" property="password"/><br/>
照片 <html:file name="user" property="photo"/><br/>
<html:button property="hello" value="${user.name}" onclick="alert(this.value)"/>
<html:reset>重置</html:reset>
</form>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p id="error">${exception.message}</p><p><a href="files.jsp">返回</a></p></body></html>

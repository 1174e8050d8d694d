<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p>list1 cccc=<%= request.getAttribute("cccc") %></p></body></html>

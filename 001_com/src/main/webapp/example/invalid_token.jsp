<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p>invalid.token</p></body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h3>ralreno</h3></body></html>

<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true" %>
<html><body>
<p>error: <%= exception == null ? "" : exception.getClass().getName() %></p>
<pre><%= exception == null ? "" : String.valueOf(exception.getMessage()) %></pre>
</body></html>

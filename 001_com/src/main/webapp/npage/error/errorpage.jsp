<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>错误</title></head><body>
<p>请求中含有非法字符 (\ / &lt; &gt; ' ")。</p>
</body></html>

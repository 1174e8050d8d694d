<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<p>name=${name}</p>
<p>testVo.name=${testVo.name}</p>
</body></html>

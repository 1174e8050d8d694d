<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/token.tld" prefix="t" %>
<html><body>
<form action="<%= request.getContextPath() %>/tokenAction.action" method="post">
<t:token/>
name: <input type="text" name="name" /> testVo.name: <input type="text" name="testVo.name" />
<input type="submit" value="submit" />
</form>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" errorPage="error.jsp" %>
<%@ taglib prefix="jd" uri="/WEB-INF/tld/jdbc.tld" %>
<%-- reqBean：按请求参数生成对象 --%>
<% request.setCharacterEncoding("UTF-8"); %>
<html><body>
<h3>reqBean</h3>
<jd:reqBean name="reqAcc" type="com.ralreno.test.dto.Account">
from request: <%= reqAcc.getFirstName() %> <%= reqAcc.getLastName() %>
</jd:reqBean>

</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.sql.*,com.ralreno.crmpd.core.ijdbc.util.DataSourceUtils" %>
<%-- 导入: up!imp.action, Excel2Table 把各sheet的每行(两列)插入 tableName 表 --%>
<html><body>
<form action="../up!imp.action" method="post" enctype="multipart/form-data">
  <input type="file" name="upFile"/>
  <input type="hidden" name="implClass" value="com.ralreno.crmpd.core.port.imp.Excel2Table"/>
  <input type="hidden" name="tableName" value="imp_demo"/>
  <input type="hidden" name="siUrl" value="/port/import.jsp"/>
  <input type="submit" value="导入"/>
</form>
<table border="1">
<% Connection conn = DataSourceUtils.getConnection();
   try {
       ResultSet rs = conn.createStatement().executeQuery("select code, name from imp_demo");
       while (rs.next()) { %>
  <tr><td><%= rs.getString(1) %></td><td><%= rs.getString(2) %></td></tr>
<%     }
   } finally { DataSourceUtils.closeConnection(conn); } %>
</table>
</body></html>

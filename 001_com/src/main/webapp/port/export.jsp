<%@ page contentType="text/html; charset=UTF-8" %>
<%-- 导出: up!exp.action, implClass 为导出类, key 为 valueListHandler 的条目 --%>
<html><body>
<% String[] impl = {"ExcelExportHtml", "ExcelExportText", "ExcelExportTest"};
   for (int i = 0; i < impl.length; i++) { %>
<form action="../up!exp.action" method="post">
  <input type="hidden" name="implClass" value="com.ralreno.crmpd.core.port.exp.<%= impl[i] %>"/>
  <input type="hidden" name="key" value="valueListHandler.scoreRows"/>
  <input type="hidden" name="title" value="<tr><td colspan='4'>成绩表</td></tr><tr><td colspan='4'>示例</td></tr><tr><td colspan='4'></td></tr>"/>
  <input type="hidden" name="head" value="编号,学生,科目,成绩"/>
  <%-- ExcelExportTest: 合计行, 数据自第5行起(标题3行, 列名1行) --%>
  <input type="hidden" name="footer" value="0,0,D1"/>
  <input type="hidden" name="fileName" value="成绩表.xls"/>
  <input type="submit" value="<%= impl[i] %>"/>
</form>
<% } %>
</body></html>

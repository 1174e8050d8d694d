<%@ page contentType="text/html; charset=UTF-8" %>
<%-- 上传(两个文件一次提交)、下载、删除: up!upload/download/delete.action; 上传后回到本页(siUrl) --%>
<html><body>
<form action="../up!upload.action" method="post" enctype="multipart/form-data">
  <input type="file" name="upFile"/> <input type="file" name="upFile"/>
  子目录 <input type="text" name="subPath"/>
  上传后转换 <select name="uploadAfter"><option value="">无</option>
    <option value="com.ralreno.crmpd.core.port.WordConverter">WordConverter (.doc -&gt; .pdf, FTP)</option></select>
  <input type="hidden" name="siUrl" value="/port/files.jsp"/>
  <input type="submit" value="上传"/>
</form>
<%
    Object names = request.getAttribute("upFileFileName");
    Object remotes = request.getAttribute("remoteFileName");
    if (remotes != null) {
        String[] n = names instanceof String[] ? (String[]) names : new String[] {(String) names};
        String[] r = remotes instanceof String[] ? (String[]) remotes : new String[] {(String) remotes};
        String sub = request.getAttribute("subPath") == null ? "" : (String) request.getAttribute("subPath");
        for (int i = 0; i < r.length; i++) {
            String q = "remoteFileName=" + java.net.URLEncoder.encode(r[i], "UTF-8") + "&subPath="
                    + java.net.URLEncoder.encode(sub, "UTF-8") + "&upFileFileName=" + java.net.URLEncoder.encode(n[i], "UTF-8");
%>
<p class="file"><%= n[i] %> -&gt; <span class="remote"><%= r[i] %></span>
  <a href="../up!download.action?<%= q %>">下载</a>
  <a href="../up!delete.action?<%= q %>&siUrl=/port/files.jsp">删除</a></p>
<%      }
    } %>
</body></html>

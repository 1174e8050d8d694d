<%@ include file="account.jspf" %>
<jd:insert id='<%= stmt == null ? "insertAccount" : stmt %>' param="<%= one %>"></jd:insert>
inserted, retCode=<%= pageContext.getAttribute("retCode") %>, retMsg=<%= pageContext.getAttribute("retMsg") %>

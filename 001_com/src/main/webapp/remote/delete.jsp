<%@ include file="account.jspf" %>
<jd:delete id='<%= stmt == null ? "deleteAccount" : stmt %>' param="<%= one.getId() %>" name="n"></jd:delete>
deleted <%= n %>, retCode=<%= retCode %>, retMsg=<%= retMsg %>

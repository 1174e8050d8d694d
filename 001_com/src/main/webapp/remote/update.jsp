<%@ include file="account.jspf" %>
<jd:update id='<%= stmt == null ? "updateAccount" : stmt %>' param="<%= one %>" name="n"></jd:update>
updated <%= n %>, retCode=<%= retCode %>, retMsg=<%= retMsg %>

<%@ include file="account.jspf" %>
<%-- 一次updates请求：更新id对应记录的email后删除它 --%>
<%
  List steps = new ArrayList();
  steps.add(one);
  steps.add(one.getId());
%>
<jd:multi id="updateAccount;deleteAccount" optype="update;delete" param="<%= steps %>"></jd:multi>
multi updated and deleted id=<%= one.getId() %>, retCode=<%= pageContext.getAttribute("retCode") %>, retMsg=<%= pageContext.getAttribute("retMsg") %>

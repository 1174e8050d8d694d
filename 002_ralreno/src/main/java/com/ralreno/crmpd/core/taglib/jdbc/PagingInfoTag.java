/*
 * Runs a paged query when the tag starts and writes a pager bar when it ends. doStartTag reads
 * pageIndex, pageCount and uiflimit from the request and settles the page size against
 * limitSelect. It rebuilds the remaining request parameters into urlParams, then either calls
 * JCFAdapter.queryForPagingList or takes dataList and dataSum, and stores the list under name with
 * retCode and retMsg. doEndTag renders the links, the page-size select and the record range from
 * the pageIndex, pageCount, limit, sum and urlParams that doStartTag left in the fields, so the
 * two must run in that order on the same instance.
 */
package com.ralreno.crmpd.core.taglib.jdbc;

import com.ralreno.crmpd.core.config.Configuration;
import com.ralreno.jcf.service.JCFAdapter;
import com.ralreno.jcf.service.TaglibRtnDTO;

import java.io.IOException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * 标记类, 查询并将结果LIST放入pageContext中以供页面显示. 该标记通过Service访问远程DAO, 并计算分页信息和相关处理。
 *
 */
public class PagingInfoTag extends TagSupport {

    /**
     * Used only for debug output of the database name, the routing values and the result list.
     */
    private static Logger logger = Logger.getLogger(PagingInfoTag.class);

    //页面可选择的每页显示数量,逗号分隔
    private String limitSelect = Configuration.getValue("JCF_PAGE_LIMIT_SELECT");

    //页数
    private int pageCount = 0;

    //当前页
    private int pageIndex = 0;

    //请求URL参数
    private String urlParams;

    //记录数
    private int sum = 0;

    /**
     * 存放结果列表的名字
     */
    protected String name = null;

    /**
     * 对应sql标识
     */
    private String id;

    /**
     * 查询参数对象
     */
    private Object param;

    /**
     * 分页时每页显示记录数
     */
    private int limit = new Integer(Configuration.getValue("JCF_PAGE_LIMIT")).intValue();

    /**
     * 页面分页时跳转的url
     */
    private String url;

    /**
     * 前台传入的数据列表,有值时不进行查询
     */
    private java.util.List dataList;

    /**
     * 总数,前台传入
     */
    private int dataSum = 0;

    /**
     * 作用范围,nest时在标签结束时移除
     */
    private String scope;

    /**
     * 路由字段
     */
    private String routerKey;

    /**
     * 路由值
     */
    private String routerValue;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Chooses both the database, through JCFAdapter.getDB, and the statement that
     * queryForPagingList runs.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Passed unchanged as the query argument to queryForPagingList.
     */
    public void setParam(Object param) {
        this.param = param;
    }

    /**
     * Sets only the starting page size; doStartTag may still replace it with uiflimit or with the
     * first entry of limitSelect.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A non-null list makes doStartTag skip the query and take dataSum as the total.
     */
    public void setDataList(java.util.List dataList) {
        this.dataList = dataList;
    }

    public void setDataSum(int dataSum) {
        this.dataSum = dataSum;
    }

    /**
     * When the scope is null or "nest", doEndTag removes the name attribute; any other value keeps
     * it.
     */
    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * routerKey and routerValue only appear in a debug log line and are not passed to the query.
     */
    public void setRouterKey(String routerKey) {
        this.routerKey = routerKey;
    }

    public void setRouterValue(String routerValue) {
        this.routerValue = routerValue;
    }

    /**
     * Returns EVAL_BODY_INCLUDE unless an unchecked exception escapes, for example from parameter
     * encoding or from the casts on the query result.
     */
    public int doStartTag() throws JspException {
        try {

            // Defaults to "bean", the same default the TEI classes use when they declare the
            // variable.
            if (name == null) name = "bean";

            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            //当前请求的页数
            try {

                // A missing parameter gives 0. A non-numeric value throws NumberFormatException,
                // which the catch prints, and any field not yet assigned keeps its earlier value.
                pageIndex = request.getParameter("pageIndex") == null ?
                        0 : new Integer(request.getParameter("pageIndex")).intValue();

                pageCount = request.getParameter("pageCount") == null ?
                        0 : new Integer(request.getParameter("pageCount")).intValue();

            } catch (Exception e) {
                e.printStackTrace();
            }

            //当前请求的分页量
            try {
                String requestedLimit = request.getParameter("uiflimit");
                // With no option list, uiflimit can only shrink the page size: it is accepted when
                // it lies in 1..limit. E.g. with limit 20, uiflimit=10 gives 10 and uiflimit=50
                // keeps 20.
                if (limitSelect == null || limitSelect.equals("")) {
                    //为默认分页数量, 请求的分页量不能超过默认分页数量
                    if (requestedLimit != null) {
                        int requested = new Integer(requestedLimit).intValue();
                        if (requested > 0 && requested <= limit) {
                            limit = requested;
                        }
                    }
                } else {
                    // Options are split on commas without trimming, so uiflimit must equal an
                    // entry exactly and be positive. Otherwise the current limit is kept if it is
                    // itself an entry, or else the first entry is used. E.g. with "10,20,50",
                    // limit 15 and uiflimit=30, nothing matches and the limit becomes 10.
                    String[] opts = limitSelect.split(",");
                    int flag = 0;
                    if (requestedLimit != null) {
                        for (int i = 0; i < opts.length; i++) {
                            if (requestedLimit.equals(opts[i]) && new Integer(opts[i]).intValue() > 0) {
                                limit = new Integer(opts[i]).intValue();
                                flag = 1;
                                break;
                            }
                        }
                    }
                    if (flag == 0) {
                        for (int i = 0; i < opts.length; i++) {
                            if (String.valueOf(limit).equals(opts[i])) {
                                flag = 1;
                                break;
                            }
                        }
                    }
                    if (flag == 0 && opts.length > 0) {
                        // A non-numeric first entry throws here, and the catch leaves limit
                        // unchanged.
                        limit = new Integer(opts[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clamps pageIndex to 1..pageCount using the pageCount the client sent. E.g. pageIndex
            // 9 with pageCount 5 gives 5, and -2 gives 1. When pageCount is 0 no clamp happens.
            if (pageCount != 0 && (pageIndex > pageCount || pageIndex < 1)) {
                //非正常跳转页,重置最大最小页
                if (pageIndex > pageCount) {
                    pageIndex = pageCount;
                } else {
                    pageIndex = 1;
                }
            }

            // result starts as an empty list and the codes as empty strings; only the query branch
            // replaces retCode and retMsg.
            List result = new ArrayList();
            String retCode = "";
            String retMsg = "";

            StringBuffer sb = new StringBuffer();

            //将请求参数拼成URL参数
            try {

                // Rebuilds the query string without the three paging parameters so the script can
                // append fresh ones. Every value of a repeated key gives its own pair (name and value
                // URL-encoded again), and the string ends with "&".
                for (Enumeration keys = request.getParameterNames(); keys.hasMoreElements(); ) {

                    String key = (String) keys.nextElement();

                    if (key.equals("pageIndex") || key.equals("pageCount") || key.equals("uiflimit")) continue;

                    String[] valuespa = request.getParameterValues(key);

                    // One value is kept as a String and several as the array; a null array skips
                    // the key.
                    Object value = valuespa == null ? null : (valuespa.length == 1 ? valuespa[0] : valuespa);
                    if (value instanceof String[]) {
                        String[] values = (String[]) value;
                        for (int i = 0; i < values.length; i++) {
                            sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(values[i], "UTF-8")).append("&");
                        }
                    } else if (value instanceof String) {
                        sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode((String) value, "UTF-8")).append("&");
                    } else if (value != null) {
                        sb.append(key).append("=").append(value.toString()).append("&");
                    }
                }

            } catch (Exception e) {
                // Encoding failures are rethrown unchecked, so the RemoteException handler below
                // does not see them.
                throw new RuntimeException(e);
            }

            urlParams = sb.toString();

            // A page of 0, for example from a missing parameter, is sent to the query as page 1.
            pageIndex = pageIndex == 0 ? 1 : pageIndex;

            if (dataList == null) {
                //list有值,代表不进行查询

                pageContext.getSession();

                // The database name is looked up from the statement id before the query runs.
                String dbName = JCFAdapter.getDB(id);

                logger.debug("dbName :" + dbName);

                logger.debug(id + " queryList  routerKey = " + routerKey + "; routerValue=" + routerValue);
                // The page number and page size travel as the two-element array {pageIndex,
                // limit}.
                int[] paging = new int[]{pageIndex, limit};
                TaglibRtnDTO retDto = (TaglibRtnDTO) JCFAdapter.queryForPagingList(dbName, id, param, paging);
                // The return value is read as a Map whose "result" holds the rows and whose "sum"
                // holds the total count as an Integer; a different shape fails the casts.
                result = (List) ((Map) (retDto.getRtn())).get("result");
                sum = (Integer) ((Map) (retDto.getRtn())).get("sum");
                retCode = retDto.getRtnCode();
                retMsg = retDto.getRtnMsg();
            } else {
                // Caller data is used as it is: dataSum is the total, and the list is not cut down
                // by pageIndex or limit.
                sum = dataSum;
                result = dataList;
            }

            // Ceiling division. E.g. limit 20: sum 45 gives 45/20 = 2, plus 1 for the remainder 5,
            // so 3 pages; sum 40 gives 2 pages; sum 0 gives 0 pages.
            pageCount = sum % limit == 0 ? (sum / limit) : (sum / limit + 1);
            // With no records pageIndex becomes 0. doEndTag then disables first, previous, next
            // and last and shows the range "0 - 0".
            if (pageCount == 0) if (pageIndex != 0) pageIndex = 0;

            logger.debug("result :" + result);
            // Stored in page scope; with a caller-supplied list, retCode and retMsg stay empty
            // strings.
            pageContext.setAttribute(name, result);
            pageContext.setAttribute("retCode", retCode);
            pageContext.setAttribute("retMsg", retMsg);
        } catch (RemoteException e) {
            // Only RemoteException is caught. In that case only retCode (9999) and retMsg (the
            // exception's message) are set and the body still runs.
            e.printStackTrace();
            pageContext.setAttribute("retCode", "9999");
            pageContext.setAttribute("retMsg", e.getMessage());
        }


        return EVAL_BODY_INCLUDE;
    }


    /**
     * Output begins with a table close and ends with a table open, so the pager sits outside the
     * table that wraps the tag body.
     */
    public int doEndTag() throws JspException {
        StringBuffer strb = new StringBuffer();

        //关闭外层表格
        strb.append("</table>");


        // Without url, the script takes the action of the parent page form whose target equals
        // this window's name, drops its query and appends '?'. If no form matches, the link is
        // only '?' plus parameters. With url, '?' or '&' is added depending on whether url already
        // has a query. Either way urlParams, which ends in '&', comes before the three paging
        // parameters.
        if (url == null) {
            strb.append("<script>" + "function uifPagingUrl(pageIndex,pageCount,uiflimit)" + "{" + "var ifmsrc=''; for(var i=0;i<parent.document.forms.length;i++){if(parent.document.forms[i].target==window.name){ifmsrc=parent.document.forms[i].action;break;}}; if(ifmsrc.indexOf('?')>-1){ifmsrc=ifmsrc.substring(0,ifmsrc.indexOf('?'))};" + "ifmsrc=ifmsrc+'?'; window.location.href=ifmsrc+'" + escapeJs(urlParams) + "'+'pageIndex='+pageIndex+'&pageCount='+pageCount+'&uiflimit='+uiflimit;" + "}</script>");
        } else {
            strb.append("<script>" + "function uifPagingUrl(pageIndex,pageCount,uiflimit)" + "{" + "var ifmsrc='" + url + "'; if(ifmsrc.indexOf('?')>-1){ifmsrc=ifmsrc+'&';}else{ifmsrc=ifmsrc+'?';} window.location.href=ifmsrc+'" +
                    escapeJs(urlParams) + "'+'pageIndex='+pageIndex+'&pageCount='+pageCount+'&uiflimit='+uiflimit; " + "}</script>");
        }

        strb.append("<div class=\"next\" style=\"margin:0px\">");

        // Page 1, or 0 when there are no records, disables first and previous.
        if (pageIndex != 1 && pageIndex != 0) {
            strb.append(" <div class=\"first\"><a href=\"#this\" onclick=\"uifPagingUrl(1," + pageCount + "," + limit + ")\" ></a></div>");
            strb.append(" <div class=\"previous\"><a href=\"#this\" onclick=\"uifPagingUrl(" + (pageIndex - 1) + "," + pageCount + "," + limit + ")\" ></a></div>");
        } else {
            strb.append(" <div class=\"first_no\"><a href=\"#this\"></a></div> ");
            strb.append(" <div class=\"previous_no\"><a href=\"#this\"></a></div> ");
        }
        // The jump box sends whatever the user typed; the next doStartTag clamps it against the
        // pageCount passed here.
        strb.append("<span class=\"current\"><input type=\"text\" size=\"3\" value=\"" + pageIndex + "\"><input type=\"button\" class=\"b_foot\" value=\"确定\" onclick=\"uifPagingUrl(this.parentNode.childNodes[0].value," + pageCount + "," +
                limit + ")\" ></span>");
        strb.append("<span class=\"pages\" style=\"float:left;\">共<label style=\"padding:0 5px\">" + pageCount + "</label>页</span>");
        // On the last page, e.g. pageIndex 3 with pageCount 3, or when both are 0, next and last
        // are disabled.
        if (pageIndex == pageCount) {
            strb.append(" <div class=\"forward_no\"><a href=\"#this\"></a></div> ");
            strb.append(" <div class=\"last_no\"><a href=\"#this\"></a></div> ");
        } else {
            strb.append(" <div class=\"forward\"><a href=\"#this\" onclick=\"uifPagingUrl(" + (pageIndex + 1) + "," + pageCount + "," + limit + ")\" ></a></div> ");
            strb.append(" <div class=\"last\"><a href=\"#this\" onclick=\"uifPagingUrl(" + pageCount + "," + pageCount + "," + limit + ")\" ></a></div> ");
        }

        // Marks the entry equal to the current limit as selected; picking another entry reloads
        // from page 1.
        if (!(limitSelect == null || limitSelect.equals(""))) {
            strb.append("<select id=\"uiflimit\" name=\"uiflimit\" onchange=\"uifPagingUrl(1," + pageCount + ",this.value)\" >");
            String[] opts = limitSelect.split(",");
            for (int i = 0; i < opts.length; i++) {
                strb.append("<option value=\"" + opts[i] + "\" " + ((String.valueOf(limit).equals(opts[i])) ? "selected" : "") + ">" + opts[i] + "</option>");
            }
            strb.append("</select>");
        }


        strb.append("<span class=\"pages\"><label style=\"padding:0 5px\">" + "共 " + sum + " 条" + "</label></span>");
        // Shows the 1-based range of the current page, capped at sum. E.g. pageIndex 3, limit 20
        // and sum 45 give 41 - 45.
        strb.append("<span class=\"pages\"><label style=\"padding:0 5px\">" + ((pageIndex == 0) ? 0 : ((pageIndex - 1) * limit + 1)) + " - " + ((pageIndex * limit > sum) ? sum : pageIndex * limit) + "</label></span>");
        strb.append("</div><table>");

        JspWriter out = this.pageContext.getOut();

        try {
            // An IOException is only printed, and the attribute cleanup below still runs.
            out.println(strb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (scope == null || scope.equals("nest")) {
            this.pageContext.removeAttribute(name);
        }
        // 池中复用的标签下次从配置的每页记录数开始，不沿用本次请求的uiflimit
        limit = new Integer(Configuration.getValue("JCF_PAGE_LIMIT")).intValue();

        return EVAL_PAGE;
    }

    /**
     * 转义JS单引号字符串中的特殊字符
     */
    private static String escapeJs(String s) {
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled
        // again. '<' and '>' become \x3c and \x3e, so a closing script tag inside the data cannot
        // end the script block.
        if (s == null) return null;
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c").replace(">", "\\x3e")
                .replace("\r", "\\r").replace("\n", "\\n");
    }

    /**
     * 服务器端自动清空值
     */
    @Override
    public void release() {
        // limitSelect and limit are set to null and 0 here and are not reread from Configuration;
        // only doEndTag reloads limit. dataList and dataSum are left as they are.
        super.release();
        limitSelect = null;
        pageIndex = 0;
        pageCount = 0;
        urlParams = null;
        sum = 0;
        name = null;
        id = null;
        param = null;
        limit = 0;
        url = null;
        scope = null;
        routerKey = null;
        routerValue = null;
    }
}

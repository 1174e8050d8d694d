/*
 * Builds JDBC prepared and callable statements from SqlParameter arrays or lists, binding each
 * value by the application's own type codes or by a plain JDBC type. It also closes result sets
 * and statements, logging the SQL text and parameter values when a close fails. All three
 * createPreparedStatement overloads end in newPreparedStatement, and the array form of
 * createCallableStatement converts its input with toList before binding. The parameter at index i
 * always binds to placeholder i + 1. Returned statements are not executed or closed here, so the
 * caller owns them and closes them through one of the close overloads.
 */
package com.ralreno.crmpd.core.ijdbc.util;

import com.ralreno.crmpd.core.ijdbc.sql.OutputParameter;
import com.ralreno.crmpd.core.ijdbc.sql.SqlParameter;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.CHAR;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JdbcUtils {


    /**
     * Only static helpers are offered, so the private constructor keeps the class from being
     * instantiated.
     */
    private JdbcUtils() {}


    private static final Log log =LogFactory.getLog(JdbcUtils.class);
    
    /**
     * Shared zero-length array for calls without parameters; newPreparedStatement's loop runs zero
     * times on it and binds nothing.
     */
    public static final SqlParameter[] emptySqlParameters = new SqlParameter[0];


    /**
     * Lets the caller choose the scrolling type and concurrency, while the other two overloads fix
     * TYPE_SCROLL_INSENSITIVE and CONCUR_READ_ONLY.
     */
    public static PreparedStatement createPreparedStatement(
        Connection conn,
        String sql,
        SqlParameter[] sqlParameters,
        int resultSetType,
        int resultSetConcurrency)
        throws SQLException {
        return newPreparedStatement(
            conn,
            sql,
            sqlParameters,
            resultSetType,
            resultSetConcurrency);
    }


    public static PreparedStatement createPreparedStatement(
        Connection conn,
        String sql,
        SqlParameter[] sqlParameters)
        throws SQLException {
        return newPreparedStatement(
            conn,
            sql,
            sqlParameters,
            ResultSet.TYPE_SCROLL_INSENSITIVE,
            ResultSet.CONCUR_READ_ONLY);
    }


    /**
     * Each list element must be a SqlParameter because toArray casts every one, and a null list
     * throws NullPointerException in toArray.
     */
    public static PreparedStatement createPreparedStatement(
        Connection conn,
        String sql,
        List paramList)
        throws SQLException {
        return newPreparedStatement(
            conn,
            sql,
            toArray(paramList),
            ResultSet.TYPE_SCROLL_INSENSITIVE,
            ResultSet.CONCUR_READ_ONLY);
    }

    /**
     * Prepares the statement first and then binds every parameter by its type code; sqlParameters
     * and each of its entries must be non-null.
     */
    private static PreparedStatement newPreparedStatement(
        Connection conn,
        String sql,
        SqlParameter[] sqlParameters,
        int resultSetType,
        int resultSetConcurrency)
        throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql, resultSetType, resultSetConcurrency);
        for (int i = 0; i < sqlParameters.length; i++) {
            SqlParameter declaredParameter = sqlParameters[i];
            // A null value never reaches the switch, so the casts below only ever see non-null
            // values.
            if (declaredParameter.getValue() == null) {
                ps.setNull(i + 1, nullType(declaredParameter.getSqlType()));
            } else {
                // the application's own parameter type codes
                switch (declaredParameter.getSqlType()) {
                    // Hands the value over with no target type, leaving the mapping to the
                    // driver's handling of its Java class.
                    case 347865001 :
                        ps.setObject(i + 1, declaredParameter.getValue());
                        break;
                    // Wraps the value in an Oracle CHAR with the driver's default character set,
                    // and the value must be a String or the cast throws ClassCastException.
                    case 347865002 :
                        ps.setObject(
                            i + 1,
                            new CHAR(
                                (String) declaredParameter.getValue(),
                                CHAR.DEFAULT_CHARSET));
                        break;
                    // Each numeric code expects exactly the matching wrapper class (Integer, Long,
                    // Float or Double), so any other class fails with ClassCastException instead
                    // of being converted.
                    case 347865003 :
                        ps.setInt(
                            i + 1,
                            ((Integer) declaredParameter.getValue()).intValue());
                        break;
                    case 347865004 :
                        ps.setLong(
                            i + 1,
                            ((Long) declaredParameter.getValue()).longValue());
                        break;
                    case 347865005 :
                        ps.setFloat(
                            i + 1,
                            ((Float) declaredParameter.getValue()).floatValue());
                        break;
                    case 347865006 :
                        ps.setDouble(
                            i + 1,
                            ((Double) declaredParameter.getValue()).doubleValue());
                        break;
                    case 347865007 :
                        ps.setString(i + 1, (String) declaredParameter.getValue());
                        break;
                    case 347865008 :
                        // date given as a string; its length selects the format
                        String dateStr = (String) declaredParameter.getValue();
                        // Lengths 19 and 10 use DateUtils' own default parsers, 17 matches
                        // yyyyMMdd HH:mm:ss (8 + 1 + 8 characters) and 8 matches yyyyMMdd, and
                        // every other length raises SQLException.
                        if (dateStr.length() == 19) {
                            java.sql.Timestamp ts = DateUtils.strToTimestamp(dateStr);
                                ps.setTimestamp(i + 1, ts);
                        } else if (dateStr.length() == 10) {
                            java.sql.Timestamp ts = DateUtils.simpleStrToTimestamp(dateStr);
                            ps.setTimestamp(i + 1, ts);                 
                        } else if (dateStr.length() == 17) {
                            java.sql.Timestamp ts = DateUtils.strToTimestamp(dateStr,"yyyyMMdd HH:mm:ss");
                            ps.setTimestamp(i + 1, ts);                 
                        } else if (dateStr.length() == 8) {
                            java.sql.Timestamp ts = DateUtils.strToTimestamp(dateStr,"yyyyMMdd");
                            ps.setTimestamp(i + 1, ts);                            
                        }
                        else
                            throw new SQLException(
                                "not support string format of date=" + dateStr);
                        break;
                    // Any code outside the application's range is passed to setObject as a
                    // java.sql.Types target type, so it must be one the driver accepts.
                    default :
                        ps.setObject(
                            i + 1,
                            declaredParameter.getValue(),
                            declaredParameter.getSqlType());
                }
            }
        }
        return ps;
    }

    /**
     * The array is copied into a list before delegating, so a null array fails in toList before
     * any call is prepared.
     */
    public static CallableStatement createCallableStatement(
        Connection conn,
        String sql,
        SqlParameter[] sqlParameters)
        throws SQLException {
        return createCallableStatement(conn, sql, toList(sqlParameters));
    }

    /**
     * Binds like newPreparedStatement, except that OutputParameter elements are registered as OUT
     * parameters with their type and get no input value. Every other element must be a
     * SqlParameter.
     */
    public static CallableStatement createCallableStatement(
        Connection conn,
        String sql,
        List paramList)
        throws SQLException {
        CallableStatement ps = conn.prepareCall(sql);
        // A null list is logged as a warning and then rejected with a RuntimeException that
        // carries no message.
        if (paramList == null) {
            log.warn("-->> The paramList is null..");
            throw new RuntimeException();
        }
        Object o = null;
        for (int i = 0; i < paramList.size(); i++) {
            o = paramList.get(i);
            // Because the instanceof test comes first, an OutputParameter element is only
            // registered and is never given an input value.
            if (o instanceof OutputParameter) {
                OutputParameter declaredParameter = (OutputParameter) o;
                ps.registerOutParameter(i + 1, declaredParameter.getSqlType());
            } else {
                SqlParameter declaredParameter = (SqlParameter) o;
                if (declaredParameter.getValue() == null) {
                    ps.setNull(i + 1, nullType(declaredParameter.getSqlType()));
                } else {
                    switch (declaredParameter.getSqlType()) {
                        case 347865001 :
                            ps.setObject(i + 1, declaredParameter.getValue());
                            break;
                        case 347865002 :
                            ps.setObject(
                                i + 1,
                                new CHAR(
                                    (String) declaredParameter.getValue(),
                                    CHAR.DEFAULT_CHARSET));
                            break;
                        case 347865003 :
                            ps.setInt(
                                i + 1,
                                ((Integer) declaredParameter.getValue()).intValue());
                            break;
                        case 347865004 :
                            ps.setLong(
                                i + 1,
                                ((Long) declaredParameter.getValue()).longValue());
                            break;
                        case 347865005 :
                            ps.setFloat(
                                i + 1,
                                ((Float) declaredParameter.getValue()).floatValue());
                            break;
                        case 347865006 :
                            ps.setDouble(
                                i + 1,
                                ((Double) declaredParameter.getValue()).doubleValue());
                            break;
                        case 347865007 :
                            ps.setString(i + 1, (String) declaredParameter.getValue());
                            break;
                        // Uses the same length-based date parsing as newPreparedStatement (19, 10,
                        // 17 or 8 characters, with SQLException for any other length).
                        case 347865008 :

                            String dateStr = (String) declaredParameter.getValue();
                            if (dateStr.length() == 19) {
                                java.sql.Timestamp ts = DateUtils.strToTimestamp(dateStr);
                                ps.setTimestamp(i+1,ts);
                            } else if (dateStr.length() == 10) {
                                java.sql.Timestamp ts = DateUtils.simpleStrToTimestamp(dateStr);
                                ps.setTimestamp(i+1,ts);
                            }
                            else if (dateStr.length() == 17) {
                                java.sql.Timestamp ts = DateUtils.strToTimestamp(dateStr,"yyyyMMdd HH:mm:ss");
                                ps.setTimestamp(i+1,ts);
                            } else if (dateStr.length() == 8) {
                                java.sql.Timestamp ts = DateUtils.strToTimestamp(dateStr,"yyyyMMdd");
                                ps.setTimestamp(i+1,ts);
                            }
                            else
                                throw new SQLException(
                                    "not support string format of date=" + dateStr);
                            break;
                        default :
                            ps.setObject(
                                i + 1,
                                declaredParameter.getValue(),
                                declaredParameter.getSqlType());
                    }
                }
            }
        }
        return ps;
    }

    /**
     * The application's own type codes (347865001..347865008) are no JDBC types: their null goes
     * in untyped.
     */
    private static int nullType(int sqlType) {
        // For example, 347865003 gives Types.NULL, while Types.VARCHAR (12) comes back unchanged.
        return sqlType >= 347865001 && sqlType <= 347865008 ? java.sql.Types.NULL : sqlType;
    }

    /**
     * The result set must be non-null because close is called unguarded, and a SQLException is
     * logged with the SQL text and swallowed.
     */
    public static void close(ResultSet set, String sql) {
        try {
            set.close();
        } catch (SQLException ex) {
            log.error(toString(sql), ex);
        }
    }

    /**
     * A null statement is ignored, and a close failure is logged and swallowed so that later
     * cleanup steps still run.
     */
    public static void close(Statement stmt, String sql) {
        if (stmt == null)
            return;
        try {
            stmt.close();
        } catch (SQLException ex) {
            log.error(toString(sql), ex);
        }
    }

    public static void close(PreparedStatement ps, String sql) {
        if (ps == null)
            return;
        try {
            ps.close();
        } catch (SQLException ex) {
            log.error(toString(sql), ex);
        }
    }

    public static void close(CallableStatement cstmt, String sql) {
        try {
            cstmt.close();
        } catch (SQLException ex) {
            log.error(toString(sql), ex);
        }
    }

    /**
     * These overloads log the SQL together with every parameter value, and when params is null the
     * message passed to the log is null. None of them checks the resource for null.
     */
    public static void close(
        ResultSet set,
        String sql,
        SqlParameter[] params) {
        try {
            set.close();
        } catch (SQLException ex) {
            log.error(toString(sql, params), ex);
        }
    }

    public static void close(
        Statement stmt,
        String sql,
        SqlParameter[] params) {
        try {
            stmt.close();
        } catch (SQLException ex) {
            log.error(toString(sql, params), ex);
        }
    }

    public static void close(
        PreparedStatement ps,
        String sql,
        SqlParameter[] params) {
        try {
            ps.close();
        } catch (SQLException ex) {
            log.error(toString(sql, params), ex);
        }
    }

    public static void close(
        CallableStatement cstmt,
        String sql,
        SqlParameter[] params) {
        try {
            cstmt.close();
        } catch (SQLException ex) {
            log.error(toString(sql, params), ex);
        }
    }

    public static void main(String[] args) {
    }
  
  

    /**
     * Example: "select 1" gives static SQL{ select 1 }.
     */
    public static String toString(String sql) {
        StringBuffer sbuf = new StringBuffer("static SQL{ ");
        sbuf.append(sql).append(" }");
        return sbuf.toString();
    }

    /**
     * Example: "select ? from t" with values 5 and null gives dynamic  SQL{ select ? from t:
     * params={5,null}.
     */
    public static String toString(String sql, SqlParameter[] params) {
        if (params == null)
            return null;
        StringBuffer sbuf = new StringBuffer("dynamic  SQL{ ");
        sbuf.append(sql).append(toString(params));
        return sbuf.toString();
    }

    /**
     * A null list yields null rather than the SQL alone.
     */
    public static String toString(String sql, java.util.List paramList) {
        if (paramList == null)
            return null;
        StringBuffer sbuf = new StringBuffer("static SQL{ ");
        sbuf.append(sql).append(toString(paramList));
        return sbuf.toString();
    }

    /**
     * Every element must be a SqlParameter or the cast throws ClassCastException, and a null value
     * prints as the text null.
     */
    public static String toString(java.util.List paramList) {
        if (paramList == null)
            return null;
        StringBuffer sbuf = new StringBuffer(": params={");

        for (int i = 0; i < paramList.size(); i++) {
            if (i > 0)
                sbuf.append(",");
            sbuf.append(((SqlParameter) paramList.get(i)).getValue());
        }
        sbuf.append("}");
        return sbuf.toString();
    }

    public static String toString(SqlParameter[] params) {
        if (params == null)
            return null;
        StringBuffer sbuf = new StringBuffer(": params={");
        for (int i = 0; i < params.length; i++) {
            if (i > 0)
                sbuf.append(",");
            sbuf.append(params[i].getValue());
        }
        sbuf.append("}");
        return sbuf.toString();
    }

    /**
     * Copies the references into an ArrayList sized to the array, so both hold the same parameter
     * objects.
     */
    public static List toList(SqlParameter[] params) {
        List list = new ArrayList(params.length);
        for (int i = 0; i < params.length; i++) {
            list.add(params[i]);
        }
        return list;
    }

    /**
     * Works as the inverse of toList, and any element that is not a SqlParameter throws
     * ClassCastException.
     */
    public static SqlParameter[] toArray(List sqlParamList) {
        SqlParameter[] params = new SqlParameter[sqlParamList.size()];
        for (int i = 0; i < sqlParamList.size(); i++) {
            params[i] = (SqlParameter) sqlParamList.get(i);
        }
        return params;
    }

    

}

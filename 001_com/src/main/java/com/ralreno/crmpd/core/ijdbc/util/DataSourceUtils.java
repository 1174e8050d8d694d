/*
 * Resolves named JDBC DataSources from configuration and hands out and releases their connections.
 * Static fields read at class load choose between building a DBCP pool and a JNDI lookup, and give
 * the default name. getDataSource builds each named source once through initDataSource and caches
 * it. The connection helpers turn SQLException into DataAccessException, except rollback, which
 * only logs.
 */
package com.ralreno.crmpd.core.ijdbc.util;

import com.ralreno.crmpd.core.config.Config;
import com.ralreno.crmpd.core.exception.DataAccessException;
import com.ralreno.crmpd.core.util.SystemUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @see java.sql.Connection
 * @see javax.sql.DataSource
 */
public class DataSourceUtils {
    private static final Log log = LogFactory.getLog(DataSourceUtils.class);

    /**
     * Boolean.valueOf gives false for a missing or non-'true' value, so an absent key disables
     * that mode; these flags are read only once.
     */
    private static boolean isDBCP = Boolean.valueOf(
                                        SystemUtils
                                        .getConfigByMap("DBCP.DataSource") //$NON-NLS-1$
                                    ).booleanValue();
    private static boolean isAppServer = Boolean.valueOf(
			SystemUtils
			.getConfigByMap("AppServer.DataSource") //$NON-NLS-1$
		).booleanValue();
    private static String dsName = SystemUtils.getConfigByMap("DefaultDataSourceName");
    /**
     * Name-to-DataSource cache, touched only inside the synchronized getDataSource, so concurrent
     * first calls cannot build two sources for one name.
     */
    private static HashMap dataSourceMap = new HashMap();

    public static synchronized DataSource getDataSource(String dsName) throws DataAccessException{
        // get datasource by name
        if (dataSourceMap.get(dsName) == null) {
        	DataSource dataSource = initDataSource(dsName);
        	dataSourceMap.put(dsName, dataSource);
        }
        return (DataSource) dataSourceMap.get(dsName);
    }
    /**
     * Uses the DefaultDataSourceName read at class load.
     */
    public static DataSource getDataSource() throws DataAccessException{
    	return getDataSource(dsName);
    }
    
    private static DataSource initDataSource(String dsName) throws DataAccessException{
    	// DBCP is checked first, so if both flags are true the JNDI lookup is never tried.
    	if (isDBCP) {
			// Every pool setting comes from a key with this prefix; for the name 'main', the URL
			// key is 'DBCP.DataSource.main.url'.
			String dbcpDsName = new StringBuffer(//$NON-NLS-1$
					"DBCP.DataSource.").append(dsName).toString();//$NON-NLS-1$//$NON-NLS-1$
			String pwd = SystemUtils.getConfigByMap( //$NON-NLS-1$
					new StringBuffer(dbcpDsName).append(".password").toString()); //$NON-NLS-1$

			org.apache.commons.dbcp.BasicDataSource dbcpDS 
				= new org.apache.commons.dbcp.BasicDataSource();
			dbcpDS.setDriverClassName(
					SystemUtils.getConfigByMap( //$NON-NLS-1$
							new StringBuffer(dbcpDsName).append(".driver").toString())); //$NON-NLS-1$
			// The plain dbcp BasicDataSource is used, so the username and password go in exactly
			// as configured, with no decryption step.
			dbcpDS.setUsername(
					SystemUtils.getConfigByMap( //$NON-NLS-1$
							new StringBuffer(dbcpDsName).append(".username").toString())); //$NON-NLS-1$
			dbcpDS.setPassword(pwd);
			dbcpDS.setUrl(
					SystemUtils.getConfigByMap( //$NON-NLS-1$
							new StringBuffer(dbcpDsName).append(".url").toString())); //$NON-NLS-1$
			// maxactive, maxwait and maxIdle must be present and numeric; a missing or non-integer
			// value throws NumberFormatException out of getDataSource.
			dbcpDS.setMaxActive(Integer.parseInt( //$NON-NLS-1$
					SystemUtils.getConfigByMap(
							new StringBuffer(dbcpDsName).append(".maxactive").toString())));//$NON-NLS-1$
			dbcpDS.setMaxWait(Integer.parseInt( //$NON-NLS-1$
					SystemUtils.getConfigByMap(
							new StringBuffer(dbcpDsName).append(".maxwait").toString()))); //$NON-NLS-1$
			dbcpDS.setMaxIdle(Integer.parseInt( //$NON-NLS-1$
					SystemUtils.getConfigByMap(
							new StringBuffer(dbcpDsName).append(".maxIdle").toString())));//$NON-NLS-1$
			boolean testWhileIdle = Boolean.valueOf( //$NON-NLS-1$
				SystemUtils.getConfigByMap(
					new StringBuffer(dbcpDsName).append(".testWhileIdle").toString())).booleanValue();//$NON-NLS-1$
			dbcpDS.setTestWhileIdle(testWhileIdle);
			// The validation query is read only when testWhileIdle is on; otherwise it is left
			// unset.
			if (testWhileIdle) {
				dbcpDS.setValidationQuery(
					SystemUtils.getConfigByMap(
						new StringBuffer(dbcpDsName).append(".validationQuery").toString()));//$NON-NLS-1$
			}				
			return dbcpDS;
    	} else if (isAppServer) {
    	    Context initCtx = null;
    	    try {          
    	        Properties prop = new Properties();
    	        prop.put(Context.PROVIDER_URL, Config.DEFAULT_PROVIDER_URL);
    	        prop.put(Context.INITIAL_CONTEXT_FACTORY, Config.INITIAL_CONTEXT_FACTORY);
    	        initCtx = new InitialContext(prop);
    			String dsJndiName = SystemUtils.getConfigByMap( //$NON-NLS-1$
						new StringBuffer("AppServer.DataSource.").append(dsName).append(".jndi").toString()); //$NON-NLS-1$
    			System.out.println("lookup DataSource, dsJndiName="+dsJndiName);
                return (DataSource)initCtx.lookup(dsJndiName);
    		}
            catch (NamingException ex) {
                throw new DataAccessException("Naming exception in JNDIConnectionFactory looking up data source [" + dsName + "]", ex);//$NON-NLS-1$ //$NON-NLS-2$
            }
            finally {
                // The context is closed on success and on failure; if closing throws, that
                // DataAccessException replaces the return value or the lookup exception.
                try {
                    if (initCtx != null) {
                        initCtx.close();
                    }
                }
                catch (NamingException ex) {
                    throw new DataAccessException("Naming exception closing context in JNDIConnectionFactory.getConnection", ex);//$NON-NLS-1$					
                }
            }
         }
    	 // Reached when neither the DBCP mode nor the AppServer mode is enabled.
    	 throw new DataAccessException("no any valid DataSource"); //$NON-NLS-1$
    }
    
    public static Connection getConnection(DataSource ds) throws DataAccessException {
        try{
            return ds.getConnection();
        }catch(SQLException ex){
            throw new DataAccessException("DataSource "+ds, ex);//$NON-NLS-1$
        }
    }
    
    public static Connection getConnection() throws DataAccessException{
        return getConnection(getDataSource());
    }
    
    public static void closeConnection(Connection conn) throws DataAccessException {
        // A null connection is ignored, so this can run in finally blocks even when getConnection
        // failed.
        if(conn !=null){
            try {
                conn.close();
            } catch (SQLException ex) {
                throw new DataAccessException("error occured at closing jdbc connection", ex);//$NON-NLS-1$
            }
        }
    }

    /**
     * Unlike closeConnection, a failed rollback is only logged, so this method never throws.
     */
    public static void rollback(Connection conn){
        if(conn !=null){
            try {
            	conn.rollback();
            } catch(SQLException ex) {
                log.error(ex);
            }
        }
    }

    /**
     * Manual check: resolves the default source, then opens one connection and closes it.
     */
    public static void main(String[] args) {
        DataSource ds = DataSourceUtils.getDataSource();
        
        System.out.println("default datasource = "+ds); //$NON-NLS-1$
        
        Connection conn = DataSourceUtils.getConnection(ds);
        System.out.println("get connection = "+conn);//$NON-NLS-1$
        
        DataSourceUtils.closeConnection(conn);
        System.out.println("connection closed");//$NON-NLS-1$
    }
}

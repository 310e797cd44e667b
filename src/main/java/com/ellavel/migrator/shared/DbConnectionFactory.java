/*
 * Lazily opens two JDBC connections, one from the ORG_ settings and one from the SEC_ settings in
 * a properties file that is loaded once when the class initializes, then hands the same cached
 * connection to every later caller.
 */
package com.ellavel.migrator.shared;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class DbConnectionFactory {

	// variables
	private static Properties dbConfProps = Utils
			.loadPropertiesAsStream("com/ellavel/migrator/config/db.properties");
	
	private static Connection orgConn;
	private static Connection secConn;

	// restricted methods
	private DbConnectionFactory() {
		
	}
	
	// static getters
	public static Connection getOrgConn() {
		// The field is set only after a connection succeeds, so a failed attempt leaves it null
		// and the next call tries again.
		if(orgConn == null){
			orgConn = getDBConnection(
				dbConfProps.getProperty("ORG_DB_URL"), 
				dbConfProps.getProperty("ORG_DB_USER"), 
				dbConfProps.getProperty("ORG_DB_PASSWORD"), 
				dbConfProps.getProperty("ORG_DB_DRIVER")
			);
		}
		return orgConn;
	}
	
	public static Connection getSecConn() {
		if(secConn == null){
			secConn = getDBConnection(
				dbConfProps.getProperty("SEC_DB_URL"), 
				dbConfProps.getProperty("SEC_DB_USER"), 
				dbConfProps.getProperty("SEC_DB_PASSWORD"), 
				dbConfProps.getProperty("SEC_DB_DRIVER")
			);
		}
		return secConn;
	}
	
	// private static
	private static Connection getDBConnection(String url, String user, String password, String driver) {
		 
		try {
	 
			// Loading the driver class by name runs its static initializer, which lets it register
			// with DriverManager before the connection is requested.
			Class.forName(driver).newInstance();
			return DriverManager.getConnection(url, user, password);
	 
		} catch (Exception e) {
	 
			e.printStackTrace();
			// Any failure, including a missing driver property, reaches the caller as an exception.
			throw new RuntimeException(e);
	 
		}
	 
	}
	
}

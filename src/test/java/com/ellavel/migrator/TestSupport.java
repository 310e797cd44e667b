/*
 * Test helpers that take the directory settings from the same classpath file the LDAP service
 * implementation loads, so the server started here listens where that service connects; SQL runs
 * through H2's RunScript on the caller's connection.
 */
package com.ellavel.migrator;

import com.ellavel.migrator.shared.Utils;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerTool;

import java.io.InputStreamReader;
import java.io.StringReader;
import java.sql.Connection;
import java.util.Properties;

import org.h2.tools.RunScript;

/**
 * Starts the README's directory on the test port, and loads the shipped schema and a test's rows
 * into the test databases.
 */
public class TestSupport {

	public static final Properties LDAP = Utils.loadPropertiesAsStream("com/ellavel/sec/ldapintegration/config/ldap.properties");

	public static InMemoryDirectoryServer startDirectory() {
		InMemoryDirectoryServerTool tool = new InMemoryDirectoryServerTool(System.out, System.err);
		// The extra bind DN and password let the service bind with its configured credentials; the
		// LDIF path is read from the working directory.
		tool.runTool("--baseDN", LDAP.getProperty("LDAP_BASE_DN"), "--port", LDAP.getProperty("LDAP_PORT"),
				"--ldifFile", "stubs/base.ldif", "--additionalBindDN", LDAP.getProperty("LDAP_BIND_DN"),
				"--additionalBindPassword", LDAP.getProperty("LDAP_BIND_PASSWORD"));
		return tool.getDirectoryServer();
	}

	public static void loadSchema(Connection conn, String script) throws Exception {
		// Dropping every object first lets the schema be reloaded over tables left by earlier
		// runs.
		run(conn, "DROP ALL OBJECTS;");
		RunScript.execute(conn, new InputStreamReader(TestSupport.class.getResourceAsStream("/com/ellavel/migrator/sql/" + script)));
	}

	public static void run(Connection conn, String sql) throws Exception {
		RunScript.execute(conn, new StringReader(sql));
	}

	/**
	 * Plain concatenation matches the service's RDN-built DN since a numeric code needs no
	 * escaping: 83 gives cn=83,ou=groups,<base>.
	 */
	public static String groupDN(long code) {
		return "cn=" + code + ",ou=groups," + LDAP.getProperty("LDAP_BASE_DN");
	}
}

/*
 * Static helper for reading a properties file from the classpath; it cannot be instantiated.
 */
package com.ellavel.migrator.shared;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Utils {

	private Utils() {
		
	}
	
	/**
	 * Loads the named properties file from the classpath.
	 */
	public static Properties loadPropertiesAsStream(String resourceName) {
		Properties props = new Properties();
		try (InputStream in = Utils.class.getClassLoader().getResourceAsStream(resourceName)) {
			// A resource the class loader cannot find yields a null stream, reported as
			// IllegalArgumentException; read errors are rethrown unchecked.
			if (in == null) {
				throw new IllegalArgumentException("Not on the classpath: " + resourceName);
			}
			props.load(in);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return props;
	}
}

/*
 * Stand-in for the maker's LDAP integration library (not the maker's code).
 */
package com.ellavel.sec.ldapintegration.exceptions;

public class LDAPUserCreationException extends Exception {

	private static final long serialVersionUID = 1L;

	public LDAPUserCreationException(String message, Throwable cause) {
		super(message, cause);
	}
}

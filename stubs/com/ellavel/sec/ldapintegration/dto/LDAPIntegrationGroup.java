/*
 * Stand-in for the maker's LDAP integration library (not the maker's code).
 */
package com.ellavel.sec.ldapintegration.dto;

public class LDAPIntegrationGroup {

	private Long code;
	private String name;
	private Long parentCode;

	public LDAPIntegrationGroup(Long code, String name) {
		this.code = code;
		this.name = name;
	}

	public Long getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setParentCode(Long parentCode) {
		this.parentCode = parentCode;
	}

	public Long getParentCode() {
		return parentCode;
	}
}

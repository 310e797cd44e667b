/*
 * Stand-in for the maker's LDAP integration library (not the maker's code).
 */
package com.ellavel.sec.ldapintegration.dto;

import java.util.Date;

public class LDAPIntegrationUser {

	private Long code;
	private String name;
	private String password;
	private Long civilId;
	private Date passwordExpiryDate;
	private String fName;
	private String lName;

	public LDAPIntegrationUser(Long code, String name, String password) {
		this.code = code;
		this.name = name;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public void setCivilId(Long civilId) {
		this.civilId = civilId;
	}

	public Long getCivilId() {
		return civilId;
	}

	public void setPasswordExpiryDate(Date passwordExpiryDate) {
		this.passwordExpiryDate = passwordExpiryDate;
	}

	public Date getPasswordExpiryDate() {
		return passwordExpiryDate;
	}

	public void setFName(String fName) {
		this.fName = fName;
	}

	public String getFName() {
		return fName;
	}

	public void setLName(String lName) {
		this.lName = lName;
	}

	public String getLName() {
		return lName;
	}
}

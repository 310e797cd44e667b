/*
 * Stand-in for the maker's LDAP integration library (not the maker's code).
 */
package com.ellavel.sec.ldapintegration.dto;

import java.util.Date;

public class LDAPIntegrationUserGroup {

	private LDAPIntegrationGroup group;
	private LDAPIntegrationUser user;
	private Long adminLevelId;
	private Date validFromDate;
	private Date validUntilDate;

	public void setGroup(LDAPIntegrationGroup group) {
		this.group = group;
	}

	public LDAPIntegrationGroup getGroup() {
		return group;
	}

	public void setUser(LDAPIntegrationUser user) {
		this.user = user;
	}

	public LDAPIntegrationUser getUser() {
		return user;
	}

	public void setAdminLevelId(Long adminLevelId) {
		this.adminLevelId = adminLevelId;
	}

	public void setValidFromDate(Date validFromDate) {
		this.validFromDate = validFromDate;
	}

	public void setValidUntilDate(Date validUntilDate) {
		this.validUntilDate = validUntilDate;
	}
}

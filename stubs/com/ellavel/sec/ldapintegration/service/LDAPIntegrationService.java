/*
 * Stand-in for the maker's LDAP integration library (not the maker's code).
 */
package com.ellavel.sec.ldapintegration.service;

import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationGroup;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationUser;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationUserGroup;
import com.ellavel.sec.ldapintegration.exceptions.LDAPGroupCreationException;
import com.ellavel.sec.ldapintegration.exceptions.LDAPUserCreationException;
import com.ellavel.sec.ldapintegration.exceptions.LDAPUserGroupLinkException;

public interface LDAPIntegrationService {

	public void createGroup(LDAPIntegrationGroup group) throws LDAPGroupCreationException;

	public void createUser(LDAPIntegrationUser user) throws LDAPUserCreationException;

	public void linkUserToGroup(LDAPIntegrationUserGroup userGroup) throws LDAPUserGroupLinkException;
}

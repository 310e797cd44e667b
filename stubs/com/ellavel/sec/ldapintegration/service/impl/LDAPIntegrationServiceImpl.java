/*
 * Stand-in for the maker's LDAP integration library (not the maker's code): writes groups, users
 * and memberships with the UnboundID LDAP SDK to the server named in config/ldap.properties.
 * Groups are groupOfNames entries cn=<code>,ou=groups,<base> holding the name as description, each
 * a member of its parent's entry; users are inetOrgPerson entries uid=<name>,ou=users,<base>.
 */
package com.ellavel.sec.ldapintegration.service.impl;

import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationGroup;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationUser;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationUserGroup;
import com.ellavel.sec.ldapintegration.exceptions.LDAPGroupCreationException;
import com.ellavel.sec.ldapintegration.exceptions.LDAPUserCreationException;
import com.ellavel.sec.ldapintegration.exceptions.LDAPUserGroupLinkException;
import com.ellavel.sec.ldapintegration.service.LDAPIntegrationService;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.util.StaticUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

public class LDAPIntegrationServiceImpl implements LDAPIntegrationService {

	private static final String CONFIG = "com/ellavel/sec/ldapintegration/config/ldap.properties";

	private Properties ldapConfProps = new Properties();

	public LDAPIntegrationServiceImpl() {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(CONFIG)) {
			if (in == null) {
				throw new IllegalStateException("Not on the classpath: " + CONFIG);
			}
			ldapConfProps.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + CONFIG, e);
		}
	}

	@Override
	public void createGroup(LDAPIntegrationGroup group) throws LDAPGroupCreationException {
		String groupDN = groupDN(group.getCode());
		try (LDAPConnection conn = connect()) {
			// The parent goes first, so a missing parent leaves no group behind.
			if (group.getParentCode() != null) {
				conn.modify(groupDN(group.getParentCode()), new Modification(ModificationType.ADD, "member", groupDN));
			}
			Entry entry = new Entry(groupDN);
			entry.addAttribute("objectClass", "top", "groupOfNames");
			put(entry, "cn", group.getCode());
			put(entry, "description", group.getName());
			conn.add(entry);
		} catch (LDAPException e) {
			throw new LDAPGroupCreationException("Group " + groupDN + " not created: " + e.getMessage(), e);
		}
	}

	@Override
	public void createUser(LDAPIntegrationUser user) throws LDAPUserCreationException {
		String userDN = userDN(user.getName());
		try (LDAPConnection conn = connect()) {
			Entry entry = new Entry(userDN);
			entry.addAttribute("objectClass", "top", "person", "organizationalPerson", "inetOrgPerson");
			put(entry, "uid", user.getName());
			put(entry, "cn", user.getName());
			put(entry, "givenName", user.getFName());
			put(entry, "sn", user.getLName());
			put(entry, "userPassword", user.getPassword());
			put(entry, "employeeNumber", user.getCivilId());
			put(entry, "passwordExpirationTime", user.getPasswordExpiryDate());
			conn.add(entry);
		} catch (LDAPException e) {
			throw new LDAPUserCreationException("User " + userDN + " not created: " + e.getMessage(), e);
		}
	}

	@Override
	public void linkUserToGroup(LDAPIntegrationUserGroup userGroup) throws LDAPUserGroupLinkException {
		String groupDN = groupDN(userGroup.getGroup().getCode());
		String userDN = userDN(userGroup.getUser().getName());
		try (LDAPConnection conn = connect()) {
			conn.modify(groupDN, new Modification(ModificationType.ADD, "member", userDN));
		} catch (LDAPException e) {
			throw new LDAPUserGroupLinkException(userDN + " not linked to " + groupDN + ": " + e.getMessage(), e);
		}
	}

	private LDAPConnection connect() throws LDAPException {
		return new LDAPConnection(ldapConfProps.getProperty("LDAP_HOST"),
				Integer.parseInt(ldapConfProps.getProperty("LDAP_PORT")),
				ldapConfProps.getProperty("LDAP_BIND_DN"),
				ldapConfProps.getProperty("LDAP_BIND_PASSWORD"));
	}

	private String groupDN(Long code) {
		return new RDN("cn", String.valueOf(code)) + ",ou=groups," + ldapConfProps.getProperty("LDAP_BASE_DN");
	}

	private String userDN(String name) {
		return new RDN("uid", name) + ",ou=users," + ldapConfProps.getProperty("LDAP_BASE_DN");
	}

	/**
	 * Adds the value unless it is null; dates are written as LDAP generalized time.
	 */
	private static void put(Entry entry, String attribute, Object value) {
		if (value instanceof Date) {
			entry.addAttribute(attribute, StaticUtils.encodeGeneralizedTime((Date) value));
		} else if (value != null) {
			entry.addAttribute(attribute, value.toString());
		}
	}
}

/*
 * Singleton gateway for security data with two outputs: database writes through SecDAO and LDAP
 * writes through an LDAPIntegrationService obtained from the Factory. The migration engines read
 * users and links from SecDAO and hand them, or groups built from SecGroupDTO, to the LDAP
 * methods, catching their checked exceptions per item.
 */
package com.ellavel.migrator.processor;

import com.ellavel.common.factory.Factory;
import com.ellavel.migrator.dao.SecDAO;
import com.ellavel.migrator.dao.impl.SecDAOImpl;
import com.ellavel.migrator.dto.SecGroupDTO;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationGroup;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationUser;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationUserGroup;
import com.ellavel.sec.ldapintegration.exceptions.LDAPGroupCreationException;
import com.ellavel.sec.ldapintegration.exceptions.LDAPUserCreationException;
import com.ellavel.sec.ldapintegration.exceptions.LDAPUserGroupLinkException;
import com.ellavel.sec.ldapintegration.service.LDAPIntegrationService;

import java.util.List;

public class SecProcessor {

	private static SecProcessor instance;

	private SecDAO secDAO = new SecDAOImpl();
	
	/**
	 * Resolved once per instance through the Factory lookup and cast to the service interface.
	 */
	private LDAPIntegrationService ldapIntegrationService = (LDAPIntegrationService) Factory.getImplInstance(LDAPIntegrationService.class);

	private SecProcessor() {
		// Let none instantiate
	}

	/**
	 * Lazily creates one shared instance, used by both migration engines.
	 */
	public static SecProcessor getInstance() {

		if (instance == null) {
			instance = new SecProcessor();
		}

		return instance;
	}
	
	public void addGroup(SecGroupDTO secGroupDTO) {
		// A null parentCode prints as "null" under %d rather than failing.
		System.out.println(String.format("Adding Group, groupCode: %d , Name: %s, parentCode: %d", secGroupDTO.getCode(), secGroupDTO.getName(), secGroupDTO.getParentCode()));
		secDAO.addGroup(secGroupDTO);
	}
	
	public void addGruopWorkCnter(Long groupCode, Long minCode, String workCode) {
		System.out.println(String.format("Adding GroupWorkCenter, groupCode: %d, minCode: %d, workCode: %s", groupCode, minCode, workCode));
		secDAO.addGruopWorkCnter(groupCode, minCode, workCode);
	}
	
	/*
	 * =======================================================================
	 * LDAP Server Mapping
	 * =======================================================================
	 */
	
	public void addGroupToLDAP(SecGroupDTO group) throws LDAPGroupCreationException {
		// Copies only code, name and parentCode; viewAll is not passed to LDAP.
		LDAPIntegrationGroup ldapIntegrationGroup = new LDAPIntegrationGroup(group.getCode(), group.getName());
		ldapIntegrationGroup.setParentCode(group.getParentCode());
		ldapIntegrationService.createGroup(ldapIntegrationGroup);
	}
	
	/**
	 * Pass-through to SecDAO; this list and the link list feed the two passes of
	 * SecMigrationEngine.
	 */
	public List<LDAPIntegrationUser> getAllUsersList(){
		return secDAO.getAllUsersList();
	}
	
	public List<LDAPIntegrationUserGroup> getAllUserGroupsList(){
		return secDAO.getAllUserGroupsList();
	}
	
	public void addUserToLDAP(LDAPIntegrationUser user) throws LDAPUserCreationException {
		ldapIntegrationService.createUser(user);
	}
	
	public void linkUserToGroupInLDAP(LDAPIntegrationUserGroup userGroup) throws LDAPUserGroupLinkException {
		// Exceptions from the service propagate unchanged to the caller.
		ldapIntegrationService.linkUserToGroup(userGroup);
	}

}

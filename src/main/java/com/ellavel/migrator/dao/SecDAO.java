/*
 * Declares inserts for security groups and their links to a ministry's work centers, plus reads
 * that return users and their group memberships as LDAP integration objects.
 */
package com.ellavel.migrator.dao;

import com.ellavel.migrator.dto.SecGroupDTO;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationUser;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationUserGroup;

import java.util.List;

public interface SecDAO {
	
	public void addGroup(SecGroupDTO secGroupDTO);
	
	public void addGruopWorkCnter(Long groupCode, Long minCode, String wrkCode);
	
	public List<LDAPIntegrationUserGroup> getAllUserGroupsList();
	
	public List<LDAPIntegrationUser> getAllUsersList();
}

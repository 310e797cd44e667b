/*
 * Copies users and user-group links from the database into LDAP in two passes, both through the
 * shared SecProcessor instance. Each item is handled on its own: a failed creation or link is
 * printed and the loop moves on.
 */
package com.ellavel.migrator.engine.sec;

import com.ellavel.migrator.processor.SecProcessor;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationUser;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationUserGroup;
import com.ellavel.sec.ldapintegration.exceptions.LDAPUserCreationException;
import com.ellavel.sec.ldapintegration.exceptions.LDAPUserGroupLinkException;

import java.util.List;

public class SecMigrationEngine {

	private SecProcessor secProcessor = SecProcessor.getInstance();

	public static void main(String[] args) {
		System.out.println("==================== Start SecMigrator ====================");

		SecMigrationEngine migrationEngine = new SecMigrationEngine();
		// Users go first because each link names a user entry.
		migrationEngine.migrateSecUsersToLDAP();
		migrationEngine.migrateSecUserGroupsToLDAP();

		System.out.println("==================== End SecMigrator ====================");
	}

	public void migrateSecUsersToLDAP() {

		List<LDAPIntegrationUser> users = secProcessor.getAllUsersList();

		// A failure for one user is printed and the remaining users are still added.
		for (LDAPIntegrationUser user : users) {
			try {
				System.out.println("Adding user: "+user.getName());
				secProcessor.addUserToLDAP(user);
			} catch (LDAPUserCreationException e) {
				e.printStackTrace();
			}
		}
	}

	public void migrateSecUserGroupsToLDAP() {

		List<LDAPIntegrationUserGroup> userGroups = secProcessor.getAllUserGroupsList();

		for (LDAPIntegrationUserGroup userGroup : userGroups) {
			try {
				// Logs names taken from the link's nested user and group objects before the call,
				// so the log shows the attempt even when it fails.
				System.out.println(String.format("Linking user: (%s) to Group: (%s)", userGroup.getUser().getName(), userGroup.getGroup().getName()));
				secProcessor.linkUserToGroupInLDAP(userGroup);
			} catch (LDAPUserGroupLinkException e) {
				e.printStackTrace();
			}
		}
	}
}

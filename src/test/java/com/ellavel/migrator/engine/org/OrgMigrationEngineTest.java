/*
 * End-to-end check of the org migration: categories, ministries and work centres are seeded into
 * the H2 org database, the engine runs twice against the in-memory directory, and the groups found
 * are compared with an expected list of code, description and parent. A last run with the
 * work-centre table dropped must throw.
 */
package com.ellavel.migrator.engine.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellavel.migrator.TestSupport;
import com.ellavel.migrator.shared.DbConnectionFactory;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.SearchScope;

import java.util.List;

import org.junit.jupiter.api.Test;

class OrgMigrationEngineTest {

	@Test
	void migratesRootGroupsAndTheActiveOrgTree() throws Exception {
		TestSupport.loadSchema(DbConnectionFactory.getOrgConn(), "org.sql");
		// Rows absent from the expected list are categories 2 and 3, ministries 5, 6 and 7, and
		// centre 13; ministry 4's future date keeps it while ministry 6's past date does not.
		TestSupport.run(DbConnectionFactory.getOrgConn(), String.join("\n",
				"INSERT INTO NL_ORG_CATS VALUES (1, 'Government', 1, 1), (2, 'Private', 0, 1), (3, 'Closed', 1, 0);",
				"INSERT INTO NL_ORG_MINISTRIES VALUES (3, 'Works', 1, 1, NULL), (4, 'Finance', 1, 1, DATE '2999-01-01'),",
				" (5, 'Umbrella', 1, 0, NULL), (6, 'Old', 1, 1, DATE '2000-01-01'), (7, 'Trade', 2, 1, NULL);",
				"INSERT INTO NL_ORG_WORK_CENTERS VALUES (3, '10', 'Head Office', NULL, 1), (3, '11', 'Roads', '10', 1),",
				" (3, '12', 'Bridges', '11', 1), (3, '13', 'Shut', '10', 0), (4, '10', 'Treasury', NULL, 1);"));
		// Started after seeding and closed in the finally block, so the port is free for the next
		// test class even when an assertion fails.
		InMemoryDirectoryServer directory = TestSupport.startDirectory();
		try {
			OrgMigrationEngine.main(new String[0]);
			// A second run finds every group there already: each failure is printed and nothing changes.
			OrgMigrationEngine.main(new String[0]);

			// code, name, parent code
			List<Object[]> expected = List.of(new Object[] {1L, "Root", null}, new Object[] {2L, "Organisation", 1L},
					new Object[] {71L, "Government", 2L}, new Object[] {83L, "Works", 71L}, new Object[] {84L, "Finance", 71L},
					new Object[] {9310L, "Head Office", 83L}, new Object[] {9311L, "Roads", 9310L},
					new Object[] {9312L, "Bridges", 9311L}, new Object[] {9410L, "Treasury", 84L});
			for (Object[] group : expected) {
				// A missing group gives a null entry, so the description check then fails with an
				// exception.
				Entry entry = directory.getEntry(TestSupport.groupDN((Long) group[0]));
				assertEquals(group[1], entry.getAttributeValue("description"));
				if (group[2] != null) {
					assertTrue(directory.getEntry(TestSupport.groupDN((Long) group[2])).hasAttributeValue("member", entry.getDN()), entry.getDN());
				}
			}
			// Nothing else: no group for a filtered row, and no group linked twice.
			String groups = "ou=groups," + TestSupport.LDAP.getProperty("LDAP_BASE_DN");
			// The count includes the ou=groups entry itself, hence the minus one: nine groups give
			// ten entries.
			assertEquals(expected.size(), directory.countEntriesBelow(groups) - 1);
			// Every group but the root has one parent, so eight member values are expected across
			// all groups.
			assertEquals(expected.size() - 1, directory.search(groups, SearchScope.ONE, "(member=*)")
					.getSearchEntries().stream().mapToInt(e -> e.getAttributeValues("member").length).sum());

			// A work centre read that fails stops the run instead of leaving the centres out.
			TestSupport.run(DbConnectionFactory.getOrgConn(), "DROP TABLE NL_ORG_WORK_CENTERS;");
			assertThrows(RuntimeException.class, () -> OrgMigrationEngine.main(new String[0]));
		} finally {
			directory.shutDown(true);
		}
	}
}

/*
 * Tests the security migration and processor against one H2 security schema and one in-memory
 * directory, both set up once and shared by the two tests. The first seeds users and memberships,
 * creates two LDAP groups, runs the engine and checks user entries and group members; the second
 * writes group and group-work-centre rows and reads them back.
 */
package com.ellavel.migrator.engine.sec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ellavel.migrator.TestSupport;
import com.ellavel.migrator.dto.SecGroupDTO;
import com.ellavel.migrator.processor.SecProcessor;
import com.ellavel.migrator.shared.DbConnectionFactory;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Entry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SecMigrationEngineTest {

	private static InMemoryDirectoryServer directory;

	@BeforeAll
	static void setUp() throws Exception {
		// Loaded once, so one test's rows remain for the other; the second test's group query
		// keeps to codes from 600 up.
		TestSupport.loadSchema(DbConnectionFactory.getSecConn(), "sec.sql");
		directory = TestSupport.startDirectory();
	}

	@AfterAll
	static void tearDown() {
		directory.shutDown(true);
	}

	@Test
	void migratesUsersThenLinksEachToItsGroups() throws Exception {
		TestSupport.run(DbConnectionFactory.getSecConn(), String.join("\n",
				"INSERT INTO GN_SEC_USERS VALUES (1, 'ahmad', 2870101, DATE '2027-06-30'), (2, 'sara', 2900202, NULL),",
				" (3, 'omar', 2910303, NULL);",
				"INSERT INTO GN_SEC_GROUPS VALUES (50, 'Not in LDAP', NULL, 1), (83, 'Works', NULL, 1), (9310, 'Head Office', 83, 1);",
				"INSERT INTO GN_SEC_USER_GROUPS VALUES (3, 50, 0, NULL, NULL), (3, 83, 0, NULL, NULL),",
				" (1, 83, 1, DATE '2026-01-01', NULL), (1, 9310, 0, DATE '2026-01-01', DATE '2027-01-01');"));
		// Group 50 is left out of LDAP so omar's link to it fails; creating 9310 with parent 83 is
		// also expected to make 9310 a member of 83.
		SecProcessor.getInstance().addGroupToLDAP(new SecGroupDTO(83, "Works", null));
		SecProcessor.getInstance().addGroupToLDAP(new SecGroupDTO(9310, "Head Office", 83L));

		SecMigrationEngine.main(new String[0]);

		String users = ",ou=users," + TestSupport.LDAP.getProperty("LDAP_BASE_DN");
		Entry ahmad = directory.getEntry("uid=ahmad" + users);
		assertEquals("ahmad", ahmad.getAttributeValue("givenName"));
		assertEquals("ahmad", ahmad.getAttributeValue("sn"));
		assertEquals("initial-test", ahmad.getAttributeValue("userPassword"));
		assertEquals("2870101", ahmad.getAttributeValue("employeeNumber"));
		// Generalized time begins with yyyyMMdd, so the first eight characters hold the expiry
		// date from ahmad's row.
		assertEquals("20270630", ahmad.getAttributeValue("passwordExpirationTime").substring(0, 8));
		assertEquals("2910303", directory.getEntry("uid=omar" + users).getAttributeValue("employeeNumber"));
		// sara, the only user with no membership row, is expected to get no entry.
		assertNull(directory.getEntry("uid=sara" + users));
		// omar's link to group 50 fails and is skipped; his link to 83 still lands.
		assertEquals(Set.of(TestSupport.groupDN(9310), "uid=omar" + users, "uid=ahmad" + users),
				Set.of(directory.getEntry(TestSupport.groupDN(83)).getAttributeValues("member")));
		// ahmad's row for 9310 carries an end date, yet he is still expected as its only member.
		assertEquals(Set.of("uid=ahmad" + users), Set.of(directory.getEntry(TestSupport.groupDN(9310)).getAttributeValues("member")));

		// A membership read that fails stops the run instead of linking nobody.
		TestSupport.run(DbConnectionFactory.getSecConn(), "ALTER TABLE GN_SEC_GROUPS RENAME TO GN_SEC_GROUPS_AWAY;");
		try {
			assertThrows(RuntimeException.class, () -> SecMigrationEngine.main(new String[0]));
		} finally {
			// Renaming the table back in finally leaves the shared schema whole for the other
			// test, whatever order JUnit runs them in.
			TestSupport.run(DbConnectionFactory.getSecConn(), "ALTER TABLE GN_SEC_GROUPS_AWAY RENAME TO GN_SEC_GROUPS;");
		}
	}

	@Test
	void addsGroupAndGroupWorkCenterRows() throws Exception {
		SecProcessor.getInstance().addGroup(new SecGroupDTO(600, "Audit", null));
		SecProcessor.getInstance().addGroup(new SecGroupDTO(601, "Audit / Roads", 600L));
		SecProcessor.getInstance().addGruopWorkCnter(601L, 3L, "11");

		Connection conn = DbConnectionFactory.getSecConn();
		// A null parent prints as null because StringBuilder appends a null String as the text
		// null.
		assertEquals("600 Audit null 1; 601 Audit / Roads 600 1", rows(conn,
				"SELECT GROUP_CODE, GROUP_NAME, PARENT_GROUP, VIEW_ALL FROM GN_SEC_GROUPS WHERE GROUP_CODE >= 600 ORDER BY 1"));
		assertEquals("601 3 11", rows(conn, "SELECT GROUP_CODE, MIN_CODE, WRK_CODE FROM GN_SEC_GROUP_WORK_CENTERS"));
		// A second row with code 600 is expected to be rejected with an unchecked exception.
		assertThrows(RuntimeException.class, () -> SecProcessor.getInstance().addGroup(new SecGroupDTO(600, "Again", null)));
	}

	private static String rows(Connection conn, String query) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (ResultSet rs = conn.createStatement().executeQuery(query)) {
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					// Only the first column of each row after the first gets a semicolon before
					// it, other columns a space: rows (600, Audit) and (601, X) give 600 Audit;
					// 601 X.
					sb.append(i == 1 ? (sb.length() == 0 ? "" : "; ") : " ").append(rs.getString(i));
				}
			}
		}
		return sb.toString();
	}
}

/*
 * Writes security groups and their work-center links to the security database, and reads users and
 * group memberships from it as LDAP integration objects, all over the connection from
 * DbConnectionFactory.getSecConn(). The inserts embed numeric values as text and bind their one
 * string value as a parameter. The reads build new objects for each row and give every user the
 * default password, loaded once when the class initializes.
 */
package com.ellavel.migrator.dao.impl;

import com.ellavel.migrator.dao.SecDAO;
import com.ellavel.migrator.dto.SecGroupDTO;
import com.ellavel.migrator.shared.DbConnectionFactory;
import com.ellavel.migrator.shared.Utils;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationGroup;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationUser;
import com.ellavel.sec.ldapintegration.dto.LDAPIntegrationUserGroup;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Inserts and reads print SQLException and rethrow it wrapped in RuntimeException.
 */
public class SecDAOImpl implements SecDAO {

	/**
	 * Every user built by the read methods carries this password, set in sec.properties; no stored
	 * password column is read.
	 */
	private static final String DEFAULT_USER_PASSWORD = Utils.loadPropertiesAsStream("com/ellavel/migrator/config/sec.properties")
			.getProperty("SEC_USER_DEFAULT_PASSWORD");
	
	/**
	 * Inserts one group row: code 5, parent 1 and viewAll 0 give VALUES (5, ?, 1, 0), with the
	 * name bound to the placeholder. If getParentCode() returns null, the text null is appended,
	 * which SQL stores as NULL.
	 */
	@Override
	public void addGroup(SecGroupDTO secGroupDTO) {
	
		PreparedStatement stmt = null;
		StringBuilder querySB = new StringBuilder("INSERT INTO GN_SEC_GROUPS")
										.append("(")
										.append("GROUP_CODE").append(", ")
										.append("GROUP_NAME").append(", ")
										.append("PARENT_GROUP").append(", ")
										.append("VIEW_ALL")
										.append(") VALUES (")
										.append(secGroupDTO.getCode())
										.append(", ?, ")
										.append(secGroupDTO.getParentCode()).append(", ")											
										.append(secGroupDTO.getViewAll())
										.append(")");
		try {
			stmt = DbConnectionFactory.getSecConn().prepareStatement(querySB.toString());
			stmt.setString(1, secGroupDTO.getName());
			stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			// Rethrown so a failed insert reaches the caller rather than being skipped.
			throw new RuntimeException(e);
		} finally {
			try {
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Links a group to one work center of a ministry: group 7, ministry 3 and center A1 give
	 * VALUES(7,3,?) with A1 bound to the placeholder.
	 */
	@Override
	public void addGruopWorkCnter(Long groupCode, Long minCode, String wrkCode) {
	
		PreparedStatement stmt = null;
		StringBuilder querySB = new StringBuilder("INSERT INTO GN_SEC_GROUP_WORK_CENTERS")
										.append("(")
										.append("GROUP_CODE").append(", ")
										.append("MIN_CODE").append(", ")
										.append("WRK_CODE")
										.append(") VALUES(")
										.append(groupCode)
										.append(",").append(minCode)
										.append(",?")
										.append(")");
		try {
			stmt = DbConnectionFactory.getSecConn().prepareStatement(querySB.toString());
			stmt.setString(1, wrkCode);
			stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns one entry per row of the inner join, so a user in two groups yields two entries,
	 * each with its own new user and group objects; users with no membership row are left out.
	 */
	@Override
	public List<LDAPIntegrationUserGroup> getAllUserGroupsList() {
	
		List<LDAPIntegrationUserGroup> userGroupList = new ArrayList<LDAPIntegrationUserGroup>();
		Statement stmt = null;
		ResultSet rs = null;
		String queryStr = "SELECT * FROM GN_SEC_USER_GROUPS UG, GN_SEC_USERS U, GN_SEC_GROUPS G"
										+ " WHERE UG.USER_CODE = U.USER_CODE AND UG.GROUP_CODE = G.GROUP_CODE";
		try {
			stmt = DbConnectionFactory.getSecConn().createStatement();
			rs = stmt.executeQuery(queryStr);
			while (rs.next()) {
				// GROUP_CODE and USER_CODE each occur in two joined tables; JDBC returns the first
				// matching column, and the join conditions make both copies equal.
				Long groupCode = rs.getLong("GROUP_CODE");
				// Slashes in group names become hyphens, so A/B is carried as A-B.
				String groupName = rs.getString("GROUP_NAME").replaceAll("/", "-");
				// getLong gives 0 for a NULL column, so a group without a parent gets parent code
				// 0; a missing CIVIL_ID or ADMIN likewise reads as 0.
				Long parentGroupCode = rs.getLong("PARENT_GROUP");
				Long userCode = rs.getLong("USER_CODE");
				String userName = rs.getString("USER_NAME");
				Long userCivilId = rs.getLong("CIVIL_ID");
				Date passExpiryDate = rs.getDate("PASSWORDEXPIREDATE");
				Long admin = rs.getLong("ADMIN");
				Date validFrom = rs.getDate("VALID_FROM_DATE");
				Date validTo = rs.getDate("VALID_UNTIL_DATE");
				
				LDAPIntegrationGroup group = new LDAPIntegrationGroup(groupCode, groupName);
				group.setParentCode(parentGroupCode);
				
				LDAPIntegrationUser user = new LDAPIntegrationUser(userCode, userName, DEFAULT_USER_PASSWORD);
				user.setCivilId(userCivilId);
				user.setPasswordExpiryDate(passExpiryDate);
				
				// The admin level and validity dates are set on the membership rather than on the
				// user or group; getDate yields null for a NULL date.
				LDAPIntegrationUserGroup userGroup = new LDAPIntegrationUserGroup();
				userGroup.setGroup(group);
				userGroup.setUser(user);
				userGroup.setAdminLevelId(admin);
				userGroup.setValidFromDate(validFrom);
				userGroup.setValidUntilDate(validTo);
				
				
				userGroupList.add(userGroup);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return userGroupList;
	}
	
	/**
	 * Returns each user with at least one group membership exactly once: DISTINCT U.* removes the
	 * repeats the join produces for users in several groups.
	 */
	@Override
	public List<LDAPIntegrationUser> getAllUsersList() {
	
		List<LDAPIntegrationUser> usersList = new ArrayList<LDAPIntegrationUser>();
		Statement stmt = null;
		ResultSet rs = null;
		String queryStr = "SELECT DISTINCT U.* FROM GN_SEC_USER_GROUPS UG, GN_SEC_USERS U"
										+ " WHERE UG.USER_CODE = U.USER_CODE";
		try {
			stmt = DbConnectionFactory.getSecConn().createStatement();
			rs = stmt.executeQuery(queryStr);
			while (rs.next()) {
				Long userCode = rs.getLong("USER_CODE");
				String userName = rs.getString("USER_NAME");
				Long userCivilId = rs.getLong("CIVIL_ID");
				Date passExpiryDate = rs.getDate("PASSWORDEXPIREDATE");
				
				LDAPIntegrationUser user = new LDAPIntegrationUser(userCode, userName, DEFAULT_USER_PASSWORD);
				user.setCivilId(userCivilId);
				user.setPasswordExpiryDate(passExpiryDate);
				// No separate first or last name is read, so both are set to the user name.
				user.setFName(userName);
				user.setLName(userName);
				
				usersList.add(user);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return usersList;
	}
}

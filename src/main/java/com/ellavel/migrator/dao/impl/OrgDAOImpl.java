/*
 * Reads the organization database over the connection from DbConnectionFactory.getOrgConn() and
 * maps each row to a DTO holding a code and a name, plus a parent code for work centers. Each
 * method builds its SQL, runs it, copies the rows into a new list and closes its result set and
 * statement in a finally block. An empty result gives an empty list, not null.
 */
package com.ellavel.migrator.dao.impl;

import com.ellavel.migrator.dao.OrgDAO;
import com.ellavel.migrator.dto.OrgCatDTO;
import com.ellavel.migrator.dto.OrgMinstDTO;
import com.ellavel.migrator.dto.OrgWorkCenterDTO;
import com.ellavel.migrator.shared.DbConnectionFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Read failures are printed and rethrown wrapped in RuntimeException. The connection from
 * DbConnectionFactory stays open; only statements and result sets close here.
 */
public class OrgDAOImpl implements OrgDAO {

	/**
	 * Returns categories whose GOV_FLAG and STATUS are both 1, in the order the database returns
	 * them; only CAT_CODE and CAT_NAME are read from the SELECT *.
	 */
	@Override
	public List<OrgCatDTO> getActiveGovCats() {
	
		List<OrgCatDTO> catsList = new ArrayList<OrgCatDTO>();
		Statement stmt = null;
		ResultSet rs = null;
		String queryStr = "SELECT * FROM NL_ORG_CATS WHERE GOV_FLAG = 1 AND STATUS = 1";
		try {
			stmt = DbConnectionFactory.getOrgConn().createStatement();
			rs = stmt.executeQuery(queryStr);
			while (rs.next()) {
				long code = rs.getLong("CAT_CODE");
				String name = rs.getString("CAT_NAME");
				catsList.add(new OrgCatDTO(code, name));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// Closes the result set before its statement; a close failure is only printed, so it
			// neither replaces the RuntimeException from the catch nor stops the list from being
			// returned.
			try {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return catsList;
	}
	
	/**
	 * Returns leaf ministries of the category whose VALID_UNTIL is unset or not before today. The
	 * code is appended as text: catCode 12 gives WHERE CAT_CODE = 12, and a null catCode gives
	 * CAT_CODE = null, which no row matches.
	 */
	@Override
	public List<OrgMinstDTO> getOrgMinistries(Long catCode) {
		
		List<OrgMinstDTO> minstList = new ArrayList<OrgMinstDTO>();
		Statement stmt = null;
		ResultSet rs = null;
		StringBuilder querySB = new StringBuilder("SELECT * FROM NL_ORG_MINISTRIES");
		querySB.append(" WHERE CAT_CODE = ").append(catCode);
		querySB.append(" AND LEAF_FLAG = 1 AND (VALID_UNTIL IS NULL OR VALID_UNTIL >= CURRENT_DATE)");
		try {
			stmt = DbConnectionFactory.getOrgConn().createStatement();
			rs = stmt.executeQuery(querySB.toString());
			while (rs.next()) {
				long code = rs.getLong("MIN_CODE");
				String name = rs.getString("MIN_NAME");
				minstList.add(new OrgMinstDTO(code, name));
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
		return minstList;
	}
	
	/**
	 * Returns a ministry's active centers whose parent is parentCode, with a null parentCode
	 * selecting top-level centers; only the parent code is bound, while minCode is appended as
	 * text.
	 */
	@Override
	public List<OrgWorkCenterDTO> getOrgWorkCenters(Long minCode, String parentCode) {
	
		List<OrgWorkCenterDTO> workCntrsList = new ArrayList<OrgWorkCenterDTO>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuilder querySB = new StringBuilder("SELECT * FROM NL_ORG_WORK_CENTERS WHERE CENTER_STATUS = 1 AND MIN_CODE = ")
														.append(minCode);
		// SQL never matches = NULL, so the null case needs IS NULL and has no placeholder; only
		// the other branch adds one.
		if (parentCode == null) {
			querySB.append(" AND PARENT_WRK IS NULL");
		} else {
			querySB.append(" AND PARENT_WRK=?");
		}
		
		try {
			stmt = DbConnectionFactory.getOrgConn().prepareStatement(querySB.toString());
			// Must mirror the branch above: binding index 1 when the SQL has no placeholder would
			// fail.
			if (parentCode != null) {
				stmt.setString(1, parentCode);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				String code = rs.getString("WRK_CODE");
				String name = rs.getString("WRK_NAME");
				String parentC = rs.getString("PARENT_WRK");
				workCntrsList.add(new OrgWorkCenterDTO(code, name, parentC));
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
		return workCntrsList;
	}
	
	/**
	 * Returns the ministry's active centers together with the rows reached by walking from each
	 * center to its children through PARENT_WRK, an Oracle hierarchical query.
	 */
	@Override
	public List<OrgWorkCenterDTO> getOrgWorkCenters(Long minCode) {
	
		List<OrgWorkCenterDTO> workCntrsList = new ArrayList<OrgWorkCenterDTO>();
		Statement stmt = null;
		ResultSet rs = null;
		StringBuilder querySB = new StringBuilder("SELECT DISTINCT * FROM NL_ORG_WORK_CENTERS WHERE ")
														.append("CENTER_STATUS = 1 AND MIN_CODE = ")
														.append(minCode);
		// Without a START WITH clause every row roots its own chain, so a center under several
		// ancestors comes back more than once; the DISTINCT above collapses those repeats.
		querySB.append(" CONNECT BY PRIOR WRK_CODE = PARENT_WRK");
		
		try {
			stmt = DbConnectionFactory.getOrgConn().createStatement();
			rs = stmt.executeQuery(querySB.toString());
			while (rs.next()) {
				String code = rs.getString("WRK_CODE");
				String name = rs.getString("WRK_NAME");
				String parentCode = rs.getString("PARENT_WRK");
				workCntrsList.add(new OrgWorkCenterDTO(code, name, parentCode));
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
		return workCntrsList;
	}
}

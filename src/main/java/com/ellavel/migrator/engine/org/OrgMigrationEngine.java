/*
 * Mirrors the organisation hierarchy from the database into LDAP groups. main first creates the
 * two root groups, then walks categories, their ministries and each ministry's nested work
 * centers, creating one group per node that names its parent group's code. Group codes are built
 * by joining a configured prefix to the node's code or codes as text and parsing the result as a
 * Long. Each creation failure is printed and skipped, so later nodes, including children of a
 * group that failed, are still attempted.
 */
package com.ellavel.migrator.engine.org;

import com.ellavel.migrator.dto.OrgCatDTO;
import com.ellavel.migrator.dto.OrgMinstDTO;
import com.ellavel.migrator.dto.OrgWorkCenterDTO;
import com.ellavel.migrator.dto.SecGroupDTO;
import com.ellavel.migrator.processor.OrgProcessor;
import com.ellavel.migrator.processor.SecProcessor;
import com.ellavel.migrator.shared.Utils;
import com.ellavel.sec.ldapintegration.exceptions.LDAPGroupCreationException;

import java.util.List;
import java.util.Properties;

public class OrgMigrationEngine {

	/**
	 * Declared first because the fields below read from it and instance fields initialise in
	 * textual order.
	 */
	private Properties orgConfProps = Utils.loadPropertiesAsStream("com/ellavel/migrator/config/org.properties");

	private OrgProcessor orgProcessor = OrgProcessor.getInstance();

	private SecProcessor secProcessor = SecProcessor.getInstance();

	private String orgCatPrefix = orgConfProps.getProperty("SEC_CAT_GROUP_CODE_PREFIX");

	private String orgMinPrefix = orgConfProps.getProperty("SEC_MINST_GROUP_CODE_PREFIX");

	private String orgWCPrefix = orgConfProps.getProperty("SEC_WORK_CENTER_GROUP_CODE_PREFIX");

	/**
	 * Parsed at construction, so a missing or non-numeric value throws NumberFormatException
	 * before any work starts.
	 */
	private Long orgRootGroupCode = Long.parseLong(orgConfProps.getProperty("SEC_ORG_ROOT_GROUP_CODE"));

	public static void main(String[] args) {
		System.out.println("==================== Start OrgMigrator ====================");

		OrgMigrationEngine migrationEngine = new OrgMigrationEngine();

		migrationEngine.defineRootGroups();

		migrationEngine.migrateOrgStructure();

		System.out.println("==================== End OrgMigrator ====================");
	}

	/**
	 * Creates the top root group with no parent, then the org root group under it; category groups
	 * later name the org root as their parent.
	 */
	public void defineRootGroups() {

		Long rootGroupCode = Long.parseLong(orgConfProps.getProperty("SEC_ROOT_GROUP_CODE"));
		SecGroupDTO rootGroup = new SecGroupDTO(rootGroupCode, orgConfProps.getProperty("SEC_ROOT_GROUP_NAME"), null);

		try {
			secProcessor.addGroupToLDAP(rootGroup);
		} catch (LDAPGroupCreationException e) {
			e.printStackTrace();
		}

		SecGroupDTO orgGroupDTO = new SecGroupDTO(orgRootGroupCode, orgConfProps.getProperty("SEC_ORG_ROOT_GROUP_NAME"), rootGroupCode);
		try {
			secProcessor.addGroupToLDAP(orgGroupDTO);
		} catch (LDAPGroupCreationException e) {
			e.printStackTrace();
		}
	}

	public void migrateOrgStructure() {

		List<OrgCatDTO> cats = orgProcessor.getOrgCats();

		for (OrgCatDTO cat : cats) {

			Long catCode = cat.getCode();
			// Concatenation, not addition: prefix "7" and code 12 give "712", parsed to 712; a
			// non-numeric prefix or a result beyond the Long range throws NumberFormatException
			// and ends the run.
			String catGroupCodeString = orgCatPrefix + String.valueOf(catCode);
			Long catGroupCode = Long.parseLong(catGroupCodeString);
			SecGroupDTO orgGroupDTO = new SecGroupDTO(catGroupCode, cat.getName(), orgRootGroupCode);

			try {
				secProcessor.addGroupToLDAP(orgGroupDTO);
			} catch (LDAPGroupCreationException e) {
				e.printStackTrace();
			}

			List<OrgMinstDTO> minstList = orgProcessor.getOrgMinistries(catCode);

			for (OrgMinstDTO minst : minstList) {
				Long minCode = minst.getCode();
				String minGroupCodeString = orgMinPrefix + String.valueOf(minCode);
				Long minGroupCode = Long.parseLong(minGroupCodeString);
				SecGroupDTO orgMinstGroupDTO = new SecGroupDTO(minGroupCode, minst.getName(), catGroupCode);
				try {
					secProcessor.addGroupToLDAP(orgMinstGroupDTO);
				} catch (LDAPGroupCreationException e) {
					e.printStackTrace();
				}

				// The top-level call passes null as the work code; recursive calls in
				// addWorkCenter pass the parent's work code instead.
				List<OrgWorkCenterDTO> wcList = orgProcessor.getOrgWorkCenters(minCode, null);

				for (OrgWorkCenterDTO wc : wcList) {
					addWorkCenter(wc, minCode, minGroupCode);
				}
			}
		}
	}

	/**
	 * Depth-first: creates this center's group, then fetches its children by minCode and its own
	 * work code and recurses with this group as their parent.
	 */
	private void addWorkCenter(OrgWorkCenterDTO wc, Long minCode, Long parentGroupCode) {

		String wrkCode = wc.getWorkCode();
		// Prefix, ministry code and work code are joined as text: prefix "9", ministry 4 and work
		// "21" give "9421"; a work code with letters throws NumberFormatException.
		String wcGroupCodeString = orgWCPrefix + minCode + wrkCode;
		Long wcGroupCode = Long.parseLong(wcGroupCodeString);
		SecGroupDTO wcGroupDTO = new SecGroupDTO(wcGroupCode, wc.getWorkName(), parentGroupCode);

		try {
			secProcessor.addGroupToLDAP(wcGroupDTO);
		} catch (LDAPGroupCreationException e) {
			e.printStackTrace();
		}

		List<OrgWorkCenterDTO> wcList = orgProcessor.getOrgWorkCenters(minCode, wrkCode);

		for (OrgWorkCenterDTO cwc : wcList) {
			addWorkCenter(cwc, minCode, wcGroupCode);
		}
	}
}

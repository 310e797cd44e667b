/*
 * Checks how the processor nests work centres: a processor is made by reflection, its orgDAO field
 * is swapped for an anonymous DAO serving a fixed flat list, and the returned root is printed
 * recursively for comparison.
 */
package com.ellavel.migrator.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ellavel.migrator.dao.OrgDAO;
import com.ellavel.migrator.dto.OrgCatDTO;
import com.ellavel.migrator.dto.OrgMinstDTO;
import com.ellavel.migrator.dto.OrgWorkCenterDTO;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class OrgProcessorTest {

	/**
	 * The DAO's query needs Oracle's CONNECT BY, so a processor of its own is handed these rows.
	 */
	@Test
	void nestsWorkCentersUnderTheirParentsAndLeavesOutOrphans() throws Exception {
		// Siblings side by side, so each restart of the scan after a removal must begin at the first row.
		List<OrgWorkCenterDTO> rows = new ArrayList<>(List.of(new OrgWorkCenterDTO("10", "Head Office", null),
				new OrgWorkCenterDTO("11", "Roads", "10"), new OrgWorkCenterDTO("14", "Ports", "10"),
				new OrgWorkCenterDTO("12", "Bridges", "11"), new OrgWorkCenterDTO("13", "Tunnels", "11"),
				new OrgWorkCenterDTO("99", "Orphan", "50"), new OrgWorkCenterDTO("20", "Branch", null)));
		OrgDAO rowsDAO = new OrgDAO() {
			public List<OrgCatDTO> getActiveGovCats() { return null; }
			public List<OrgMinstDTO> getOrgMinistries(Long catCode) { return null; }
			public List<OrgWorkCenterDTO> getOrgWorkCenters(Long minstCode, String parentCode) { return null; }
			// Only the single-argument lookup returns rows; the other lookups answer null.
			public List<OrgWorkCenterDTO> getOrgWorkCenters(Long minstCode) { return rows; }
		};
		Constructor<OrgProcessor> constructor = OrgProcessor.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		OrgProcessor processor = constructor.newInstance();
		// The field is found by name, so renaming orgDAO in the processor makes this throw
		// NoSuchFieldException.
		Field dao = OrgProcessor.class.getDeclaredField("orgDAO");
		dao.setAccessible(true);
		dao.set(processor, rowsDAO);

		// The root has no work code and prints empty; 99 names parent 50, which no row has, so it
		// is dropped, and 20, with no parent, sits beside 10.
		assertEquals("[10[11[12, 13], 14], 20]", tree(processor.getOrgWorkCentersTree(3L)));
	}

	private static String tree(OrgWorkCenterDTO wc) {
		String children = wc.getChildren().stream().map(OrgProcessorTest::tree).collect(Collectors.joining(", "));
		// Leaves print just their code; children keep the order the processor gave them.
		return (wc.getWorkCode() == null ? "" : wc.getWorkCode()) + (children.isEmpty() ? "" : "[" + children + "]");
	}
}

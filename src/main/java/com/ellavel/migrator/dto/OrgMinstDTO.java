/*
 * Ministry record holding only the inherited code and name, set at construction.
 */
package com.ellavel.migrator.dto;

public class OrgMinstDTO extends BasicOrgDTO {

	public OrgMinstDTO(Long code, String name) {
		setCode(code);
		setName(name);
	}
}

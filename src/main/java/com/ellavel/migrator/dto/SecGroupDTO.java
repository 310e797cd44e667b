/*
 * Group record for the LDAP and database paths, with the code of its parent group.
 */
package com.ellavel.migrator.dto;

public class SecGroupDTO extends BasicDTO {

	/**
	 * Null for a group with no parent, as the engine passes for the top root group.
	 */
	private Long parentCode;

	/**
	 * Defaults to 1; addGroupToLDAP does not carry it over.
	 */
	private Long viewAll = 1L;

	public SecGroupDTO(long code, String name, Long parentCode) {
		setCode(code);
		setName(name);
		this.parentCode = parentCode;
	}

	public void setParentCode(Long parentCode) {
		this.parentCode = parentCode;
	}

	public Long getParentCode() {
		return parentCode;
	}

	public void setViewAll(Long viewAll) {
		this.viewAll = viewAll;
	}

	public Long getViewAll() {
		return viewAll;
	}

}

/*
 * Category record carrying the inherited code and name plus a govFlag number.
 */
package com.ellavel.migrator.dto;

public class OrgCatDTO extends BasicOrgDTO {

	private long govFlag;

	public OrgCatDTO() {
		// Empty Cons;
	}

	/**
	 * Leaves govFlag at its default 0; only setGovFlag changes it.
	 */
	public OrgCatDTO(long code, String name) {
		setCode(code);
		setName(name);
	}

	public void setGovFlag(long govFlag) {
		this.govFlag = govFlag;
	}

	public long getGovFlag() {
		return govFlag;
	}
}

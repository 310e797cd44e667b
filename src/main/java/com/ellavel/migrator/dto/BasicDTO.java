/*
 * Mutable holder of a numeric code and a name; both stay null until their setters run.
 */
package com.ellavel.migrator.dto;

public class BasicDTO {

	private Long code;
	private String name;

	public void setCode(Long code) {
		this.code = code;
	}

	public Long getCode() {
		return code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

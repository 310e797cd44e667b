/*
 * Work center node with a code, a name, the parent's code and a mutable list of child nodes;
 * OrgProcessor links nodes into a tree by matching each parentCode to a workCode.
 */
package com.ellavel.migrator.dto;

import java.util.ArrayList;
import java.util.List;

public class OrgWorkCenterDTO {

	private String workCode;
	private String workName;
	/**
	 * A null value marks a top-level work center when OrgProcessor builds the tree.
	 */
	private String parentCode;
	/**
	 * Starts as an empty list so tree building can add children straight away; setChildren swaps
	 * in a whole list.
	 */
	private List<OrgWorkCenterDTO> children = new ArrayList<OrgWorkCenterDTO>();

	public OrgWorkCenterDTO() {
		// Empty Cons;
	}

	public OrgWorkCenterDTO(String code, String name, String parentCode) {
		this.workCode = code;
		this.workName = name;
		this.parentCode = parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setChildren(List<OrgWorkCenterDTO> children) {
		this.children = children;
	}

	public List<OrgWorkCenterDTO> getChildren() {
		return children;
	}

	public void setWorkCode(String workCode) {
		this.workCode = workCode;
	}

	public String getWorkCode() {
		return workCode;
	}

	public void setWorkName(String workName) {
		this.workName = workName;
	}

	public String getWorkName() {
		return workName;
	}
}

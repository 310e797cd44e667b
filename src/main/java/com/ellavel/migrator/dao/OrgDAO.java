/*
 * Declares reads over the organization hierarchy: active government categories, ministries under a
 * category, and a ministry's work centers, either under one parent or all.
 */
package com.ellavel.migrator.dao;

import com.ellavel.migrator.dto.OrgCatDTO;
import com.ellavel.migrator.dto.OrgMinstDTO;
import com.ellavel.migrator.dto.OrgWorkCenterDTO;

import java.util.List;

public interface OrgDAO {
	
	public List<OrgCatDTO> getActiveGovCats();
	
	public List<OrgMinstDTO> getOrgMinistries(Long catCode);
	
	public List<OrgWorkCenterDTO> getOrgWorkCenters(Long minstCode, String parentCode);
	
	public List<OrgWorkCenterDTO> getOrgWorkCenters(Long minstCode);
}

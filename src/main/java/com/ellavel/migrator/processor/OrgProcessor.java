/*
 * Singleton front over OrgDAO for categories, ministries and work centers, plus an in-memory
 * builder that turns a ministry's flat work-center list into a tree. getOrgWorkCentersTree moves
 * parentless centers under an empty root node, then buildWorkCentersTree recursively pulls each
 * node's children out of the remaining list.
 */
package com.ellavel.migrator.processor;

import com.ellavel.migrator.dao.OrgDAO;
import com.ellavel.migrator.dao.impl.OrgDAOImpl;
import com.ellavel.migrator.dto.OrgCatDTO;
import com.ellavel.migrator.dto.OrgMinstDTO;
import com.ellavel.migrator.dto.OrgWorkCenterDTO;

import java.util.Iterator;
import java.util.List;

public class OrgProcessor {
	
	private static OrgProcessor orgProcessorInstance;
	
	private OrgDAO orgDAO = new OrgDAOImpl();
	
	private OrgProcessor() {
		//Let none instantiate
	}
	
	/**
	 * Creates the instance lazily on the first call and reuses it afterwards.
	 */
	public static OrgProcessor getInstance() {
		
		if (orgProcessorInstance == null) {
			orgProcessorInstance = new OrgProcessor();
		}
		
		return orgProcessorInstance;
	}
	
	public List<OrgCatDTO> getOrgCats() {
		return orgDAO.getActiveGovCats();
	}
	
	public List<OrgMinstDTO> getOrgMinistries(Long catCode) {
		return orgDAO.getOrgMinistries(catCode);
	}
	
	public  List<OrgWorkCenterDTO> getOrgWorkCenters(Long minCode, String wrkCode) {
		return orgDAO.getOrgWorkCenters(minCode, wrkCode);
	}
	
	public  List<OrgWorkCenterDTO> getOrgWorkCenters(Long minCode) {
		return orgDAO.getOrgWorkCenters(minCode);
	}
	
	public OrgWorkCenterDTO getOrgWorkCentersTree(Long minCode) {
		OrgWorkCenterDTO rootWorkCenter = new OrgWorkCenterDTO();
		
		List<OrgWorkCenterDTO> wcList = getOrgWorkCenters(minCode);
		
		Iterator<OrgWorkCenterDTO> it = wcList.iterator();
		while(it.hasNext()) {
			OrgWorkCenterDTO wc = it.next();
			// Parentless centers are removed through the iterator, so the later equals call never
			// meets a null parent.
			if(wc.getParentCode() == null) {
				rootWorkCenter.getChildren().add(wc);
				it.remove();
			}
		}
		
		for(OrgWorkCenterDTO wc : rootWorkCenter.getChildren()) {
			buildWorkCentersTree(wc, wcList);
		}
		
		return rootWorkCenter;
	}
	
	/**
	 * Each matched child is removed before recursing, so no node is attached twice; centers whose
	 * parent never appears stay in the list and are left out of the tree.
	 */
	private void buildWorkCentersTree(OrgWorkCenterDTO parentWC, List<OrgWorkCenterDTO> wcList) {
		String parentWCCode = parentWC.getWorkCode();
		for(int i = 0; i < wcList.size(); i++) {
			OrgWorkCenterDTO wc = wcList.get(i);
			if(wc.getParentCode().equals(parentWCCode)) {
				parentWC.getChildren().add(wc);
				wcList.remove(i);
				// restart the scan, the list was changed
				i = -1;
				buildWorkCentersTree(wc, wcList);
			}
		}
	}
}

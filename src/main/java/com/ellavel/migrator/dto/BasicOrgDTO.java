/*
 * Common supertype for the category and ministry records; adds nothing to BasicDTO.
 */
package com.ellavel.migrator.dto;

public class BasicOrgDTO extends BasicDTO {

}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.ellavel.migrator.dao.impl;

public class BasicDAOImpl {
}

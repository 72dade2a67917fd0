/*
 * Stand-in for the DB2 JDBC driver, outside code that cannot be had: see
 * jdbcstandin.CatalogDriver. A database that does not exist gives SQL state 08004.
 */
package com.ibm.db2.jcc;

import jdbcstandin.CatalogDriver;

/** The DB2 JDBC driver. */
public class DB2Driver extends CatalogDriver {

	public DB2Driver() {
		super("jdbc:db2:", "08004");
	}
}

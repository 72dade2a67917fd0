/*
 * Stand-in for the Informix JDBC driver, outside code that cannot be had: see
 * jdbcstandin.CatalogDriver. A database that does not exist gives SQL state IX000.
 */
package com.informix.jdbc;

import jdbcstandin.CatalogDriver;

/** The Informix JDBC driver. */
public class IfxDriver extends CatalogDriver {

	public IfxDriver() {
		super("jdbc:informix-sqli:", "IX000");
	}
}

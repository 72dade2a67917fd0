package com.ibm.ds.ia.install.util;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Map;
import java.util.Properties;

/**
 * DB Connectivity & DB operations
 * 
 * 
 */
public class DB implements CommonLogger.ILogLevel {
	/**
	 * EMBEDDED and UNKNOWN get no driver name and an empty connection URL.
	 */
	public enum DBTYPE {
		INFORMIX_JDBC, DB2LUW, DB2Z, EMBEDDED, UNKNOWN;
	}

	private DBTYPE _dbType;

	private String _dbName;

	private String _port;

	private String _host;

	private String _user;

	private String _password;

	private String _idsServer;

	private String _driverName;

	private String _location;

	/**
	 * dbType must be stored as a DBTYPE value and the other entries as Strings, otherwise the
	 * casts fail. Missing keys leave the fields null.
	 */
	public DB(Map<String, Object> dbInfo) {
		this._dbType = (DBTYPE) dbInfo.get("dbType");
		
		setDriverName();
		
		this._dbName = (String) dbInfo.get("dbName");
		this._port = (String) dbInfo.get("port");
		this._host = (String) dbInfo.get("host");
		this._user = (String) dbInfo.get("user");
		this._password = (String) dbInfo.get("password");
		this._idsServer = (String) dbInfo.get("idsServer");
		this._location = (String) dbInfo.get("location");
	}

	private void setDriverName() {
		if (DBTYPE.DB2LUW.equals(this._dbType) || DBTYPE.DB2Z.equals(this._dbType)) {
			this._driverName = "com.ibm.db2.jcc.DB2Driver";
		} else if (DBTYPE.INFORMIX_JDBC.equals(this._dbType)) {
			this._driverName = "com.informix.jdbc.IfxDriver";
		}
	}

	/**
	 * Gets a database driver
	 * 
	 * @return a new instance of the JDBC driver for the database type
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 */
	private Driver getDBDriver() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
		// For EMBEDDED or UNKNOWN the driver name stays null, so Class.forName throws.
		setDriverName();
		Driver driver = (Driver) Class.forName(this._driverName).newInstance();
		return driver;
	}

	/**
	 * Generates connection string based on database driver
	 * @param driver Database driver
	 * @return String connection String
	 */
	private String buildConnectionString(Driver driver) {
		StringBuffer sb = new StringBuffer();
		sb.append(getConnectionURL());
		if (DBTYPE.DB2LUW.equals(this._dbType) || DBTYPE.DB2Z.equals(this._dbType)) {
			sb.append(":maxRetriesForClientReroute=1;retryIntervalForClientReroute=1;");
		}
		return sb.toString();
	}

	public String getConnectionURL() {
		StringBuffer sb = new StringBuffer();

		// DB2LUW uses the database name, while DB2Z uses the location in the same position.
		// Informix also appends the server name and DELIMIDENT=y.
		if (DBTYPE.DB2LUW.equals(this._dbType)) {
			sb.append("jdbc:db2://");
			sb.append(this._host);
			sb.append(":");
			sb.append(this._port);
			sb.append("/");
			sb.append(this._dbName);
		} else if (DBTYPE.DB2Z.equals(this._dbType)) {
			sb.append("jdbc:db2://");
			sb.append(this._host);
			sb.append(":");
			sb.append(this._port);
			sb.append("/");
			sb.append(this._location);
		} else if (DBTYPE.INFORMIX_JDBC.equals(this._dbType)) {
			sb.append("jdbc:informix-sqli://");
			sb.append(this._host);
			sb.append(":");
			sb.append(this._port);
			sb.append("/");
			sb.append(this._dbName);
			sb.append(":INFORMIXSERVER=");
			sb.append(this._idsServer);
			sb.append(";DELIMIDENT=y;");
		}
		return sb.toString();
	}

	/**
	 * Get connection String
	 * 
	 * @return String , Generates connection SQL URL for a given JDBC connection
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public String getConnectionString() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
		CommonLogger.log(INFO, "Loading JDBC driver...");
		Driver dbDriver = getDBDriver();
		CommonLogger.log(INFO, "JDBC driver is ready...");
		String strCon = buildConnectionString(dbDriver);
		// The logged string carries no credentials; user and password travel separately in
		// Properties.
		CommonLogger.log(INFO, "connection string:"+strCon);
		return strCon;
	}

	/**
	 * Sets a database server port
	 * 
	 * @param port String , port to connect to a database
	 */
	public void setPort(String port) {
		this._port = port;
	}

	/**
	 * Returns a database server port number
	 * 
	 * @return String , database server port number
	 */
	public String getPort() {
		return this._port;
	}

	/**
	 * Return a database type like INFORMIX or DB2 or ...
	 * 
	 * @return String , name of the database type as defined in DBTYPE
	 */
	public String getDBType() {
		// Throws NullPointerException when dbInfo had no dbType.
		return this._dbType.toString();
	}

	/**
	 * Gets a database name which is to be connected to
	 * 
	 * @return String , database name
	 */
	public String getDBName() {
		return this._dbName;
	}

	/**
	 * Returns a driver name
	 * 
	 * @return String , JDBC driver name like com.informix.jdbc.IfxDriver
	 */
	public String getDriverName() {
		return this._driverName;
	}

	/**
	 * Returns a user name used to make db connection
	 * 
	 * @return String , user name
	 */
	public String getUser() {
		return this._user;
	}

	/**
	 * Returns a user password
	 * 
	 * @return String , password
	 */
	public String getPassword() {
		return this._password;
	}

	/**
	 * Returns a database server name which is to be connected to
	 * 
	 * @return String , database server name
	 */
	public String getIDSServer() {
		return this._idsServer;
	}
	
	/**
	 * Test a database connection
	 * 
	 * @return true/false response from connection test.
	 */
	public boolean testConnection() {
		try {
			CommonLogger.log(INFO, "Loading JDBC driver...");
			Driver dbDriver = getDBDriver();
			CommonLogger.log(INFO, "JDBC driver is ready...");
			String strCon = buildConnectionString(dbDriver);
			CommonLogger.log(INFO, "connection string:"+strCon);
			Properties p = new Properties();
			p.put("user", this._user);
			p.put("password", this._password);

			// Success means connect returned without throwing; the test connection is closed.
			// Any exception, including a driver load failure, gives false with nothing logged.
			Connection connection = dbDriver.connect(strCon, p);
			if (connection != null)
				connection.close();
			CommonLogger.log(INFO, "connection Successfully");
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}

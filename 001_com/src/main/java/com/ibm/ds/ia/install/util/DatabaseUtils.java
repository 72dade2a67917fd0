/*
 * Decides whether a DB2 database exists by trying a JDBC type 4 connection with the db2jcc driver
 * loaded from the java directory of a DB2 installation. The result is one of three int codes:
 * exists when connect returns without error, not exists for one specific SQLState, and undecided
 * for every other failure. The driver class loader is built once and kept in a static field, so
 * the install path given on the first call serves all later calls.
 */
package com.ibm.ds.ia.install.util;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

public class DatabaseUtils
{
	public static final int DATABASE_EXISTS = 0;
	public static final int DATABASE_NOT_EXISTS = 1;
	public static final int DATABASE_EXISTENCE_CAN_NOT_DECIDE = 2;

	final static String DB2JCC_FILENAME = "db2jcc.jar";
	final static String DB2LICENSE_FILENAME = "db2jcc_license_cisuz.jar";
	/**
	 * Used by both detect methods. It stays null until the first doesDatabaseExist call, which
	 * must run before either detect method can load the driver through it.
	 */
	static URLClassLoader urlLoader = null;

	private static String constructType4JDBCURL(String hostname, int portNum,
			String dbName)
	{
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("jdbc:db2://");
		strBuf.append(hostname);
		strBuf.append(":");
		strBuf.append(portNum);
		strBuf.append("/" + dbName);
		return strBuf.toString();
	}

	/**
	 * Example: database SAMPLE gives jdbc:db2:SAMPLE, a URL with no host or port.
	 */
	private static String constructType2JDBCURL(String dbName)
	{
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("jdbc:db2:" + dbName);
		return strBuf.toString();
	}

	/**
	 * Any exception, including a bad install path or a malformed URL while building the loader,
	 * maps to DATABASE_EXISTENCE_CAN_NOT_DECIDE and never to not exists.
	 */
	public static int doesDatabaseExist(String db2InstallPath, String hostname,
			int portNum, String dbName, String userName, String password)
	{
		try
		{
			System.out
					.println("DatabaseUtils: DB2 installation location: " + db2InstallPath);
			if (null == urlLoader)
			{
				// load the JDBC drivers from the DB2 install path
				URL[] urls = new URL[2];
				File f = new File(db2InstallPath + "/java/" + DB2JCC_FILENAME);
				urls[0] = new URL("file:///" + f.getCanonicalPath());
				f = new File(db2InstallPath + "/java/" + DB2LICENSE_FILENAME);
				urls[1] = new URL("file:///" + f.getCanonicalPath());

				urlLoader = URLClassLoader.newInstance(urls);
			}

			String type4url = constructType4JDBCURL(hostname, portNum, dbName);

			int ret = detectDatabaseUsingType4JDBC(type4url, userName, password);

			System.out.println("DatabaseUtils.doesDatabaseExist returns " + ret
					+ " on database name:" + dbName);
			return ret;
		}
		catch (Exception e)
		{
			System.out.println("DatabaseUtils.doesDatabaseExist returns FALSE"
					+ " on database name:" + dbName);
			return DATABASE_EXISTENCE_CAN_NOT_DECIDE;
		}
	}

	/**
	 * Creates the driver through urlLoader rather than DriverManager, so the driver jar need not
	 * be on the application class path. A successful connection is closed at once, since only the
	 * success of connect matters. SQLState 08004 is read as database not found; any other failure
	 * is undecided.
	 */
	private static int detectDatabaseUsingType4JDBC(String url,
			String userName, String password)
	{
		try
		{
			System.out
					.println("DatabaseUtils: Test using JDBC Type 4 URL = " + url);
			Driver db2Driver = (Driver) Class.forName(
					"com.ibm.db2.jcc.DB2Driver", true, urlLoader)
					.newInstance();
			Properties p = new Properties();
			p.put("user", userName);
			p.put("password", password);
			Connection connection = db2Driver.connect(url, p);
			if (connection != null)
				connection.close();
			System.out.println("DatabaseUtils: Test using JDBC Type 4 URL = "
					+ url + ". Database exists.");
			return DATABASE_EXISTS;
		}
		catch (Exception e)
		{
			if (e instanceof SQLException)
			{
				String strSQLState = ((SQLException) e).getSQLState();
				if (null != strSQLState)
				{
					if (strSQLState.trim().equals("08004"))
					{
						System.out
								.println("DatabaseUtils: Test using JDBC Type 4 URL = "
										+ url + ". Database does not exist.");
						return DATABASE_NOT_EXISTS;
					}
				}
			}
			System.out
					.println("DatabaseUtils: Test using JDBC Type 4 URL = "
							+ url
							+ " Cannot decide if the database exists or not.");
			return DATABASE_EXISTENCE_CAN_NOT_DECIDE;
		}
	}

	/**
	 * Same test over a type 2 URL, where SQLState 42705 is the one read as database not found.
	 */
	private static int detectDatabaseUsingType2JDBC(String url,
			String userName, String password)
	{
		try
		{
			System.out
					.println("DatabaseUtils: Test using JDBC Type 2 URL = " + url);
			Driver db2Driver = (Driver) Class.forName(
					"com.ibm.db2.jcc.DB2Driver", true, urlLoader)
					.newInstance();
			Properties p = new Properties();
			p.put("user", userName);
			p.put("password", password);
			Connection connection = db2Driver.connect(url, p);
			if (connection != null)
				connection.close();
			System.out.println("DatabaseUtils: Test using JDBC Type 2 URL = "
					+ url + ". Database exists.");
			return DATABASE_EXISTS;
		}
		catch (Exception e)
		{
			if (e instanceof SQLException)
			{
				String strSQLState = ((SQLException) e).getSQLState();
				if (null != strSQLState)
				{
					if (strSQLState.trim().equals("42705"))
					{
						System.out
								.println("DatabaseUtils: Test using JDBC Type 2 URL = "
										+ url + ". Database does not exist.");
						return DATABASE_NOT_EXISTS;
					}
				}
			}
			System.out
					.println("DatabaseUtils: Test using JDBC Type 2 URL = "
							+ url
							+ ". Cannot decide if the database exists or not.");
			return DATABASE_EXISTENCE_CAN_NOT_DECIDE;
		}
	}
}

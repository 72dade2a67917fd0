/*
 * The shared part of the stand-in JDBC drivers (com.ibm.db2.jcc.DB2Driver,
 * com.informix.jdbc.IfxDriver), outside code that cannot be had. The database server is not
 * rebuilt: a database exists when the stand-in db2 command created its directory in the databases
 * directory named by the system property "jdbc.databases" (a stand-in copy's state/databases).
 * Connecting to any other database fails with the server's SQL state.
 */
package jdbcstandin;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/** A JDBC driver whose databases are directories. */
public abstract class CatalogDriver implements Driver {

	private final String prefix;

	private final String notFoundState;

	protected CatalogDriver(String prefix, String notFoundState) {
		this.prefix = prefix;
		this.notFoundState = notFoundState;
	}

	private static File databases() {
		return new File(System.getProperty("jdbc.databases", "state/databases"));
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String name = url.substring(url.lastIndexOf('/') + 1).split("[:;]")[0];
		File[] known = databases().listFiles(File::isDirectory);
		for (int i = 0; known != null && i < known.length; i++) {
			if (known[i].getName().equalsIgnoreCase(name)) {
				return connection(known[i].getName());
			}
		}
		throw new SQLException("The database " + name + " was not found.", notFoundState);
	}

	private static Connection connection(String database) {
		boolean[] closed = {false};
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] {Connection.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "close":
						closed[0] = true;
						return null;
					case "isClosed":
						return closed[0];
					case "isValid":
						return !closed[0];
					case "getCatalog":
						return database;
					default:
						// Every other call, such as createStatement or prepareStatement, fails
						// here, where a real DB2 or Informix connection would run it against the
						// server.
						throw new SQLFeatureNotSupportedException(method.getName());
					}
				});
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(prefix);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}

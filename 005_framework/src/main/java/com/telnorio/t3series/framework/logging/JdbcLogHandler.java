/*
 * Writes java.util.logging records as rows of a database table. The constructor reads its settings
 * from LogManager properties named after this class (level, formatter, driver, url, user,
 * password, table), loads the driver, opens one auto-commit connection and prepares one
 * four-parameter insert. publish fills and runs that single shared statement, and close releases
 * the statement and then the connection.
 */
package com.telnorio.t3series.framework.logging;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.apache.commons.dbutils.DbUtils;

public class JdbcLogHandler extends java.util.logging.Handler {
	
	/**
	 * Both fields are set once by configure during construction and are used by publish and close.
	 */
	private Connection conn;
	private PreparedStatement ps;
	
	public JdbcLogHandler() throws SQLException {
		configure();
	}
	
    public void close() throws SecurityException {
    	try {
    		ps.close();
    		conn.close();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    public void flush() {
    }

    public synchronized void publish(LogRecord record) {
    	// isLoggable checks the level read in configure and the filter, which configure sets to
    	// null.
    	if (!isLoggable(record))
    		return;
    	try {
			// The insert names no columns, so the table's first four columns must be, in order,
			// time, level name, message and logger name.
			ps.setTimestamp(1, new Timestamp(record.getMillis()));
			ps.setString(2, record.getLevel().getName());
			ps.setString(3, record.getMessage());
			ps.setString(4, record.getLoggerName());
			
			ps.executeUpdate();
		} catch (SQLException e) {
			// A failed insert is not rethrown, so that record is lost and logging goes on.
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
    }
	
	private void configure() throws SQLException {
		LogManager manager = LogManager.getLogManager();
		String cname = JdbcLogHandler.class.getName();

		// level
		Level level = Level.INFO;
		// For example, a property of the class name plus ".level" set to FINE lowers the
		// threshold; a missing or unparsable value keeps INFO.
		String levelName = manager.getProperty(cname + ".level");
		if (levelName != null) {
		    try {
		    	level = Level.parse(levelName.trim());
		    } catch (Exception ex) {
		    	// ignore
		    }
		}
		setLevel(level);

		// filter for this handler
		setFilter(null);

		// formatter for this handler
		Formatter formatter = new SimpleFormatter();
		String formatterName = manager.getProperty(cname + ".formatter");
		try {
		    if (formatterName != null) {
		    	// The formatter class is loaded through the system class loader; any failure keeps
		    	// the SimpleFormatter.
		    	Class<?> clz = ClassLoader.getSystemClassLoader().loadClass(formatterName);
		    	formatter = (Formatter) clz.newInstance();
		    }
		} catch (Exception ex) {
		    // ignore
		}
		setFormatter(formatter);

		try {
		    setEncoding(null);
		} catch (Exception ex) {
		    // ignore
		}
		
		String driver = manager.getProperty(cname + ".driver");
		String url = manager.getProperty(cname + ".url");
		String user = manager.getProperty(cname + ".user");
		String password = manager.getProperty(cname + ".password");
		String table = manager.getProperty(cname + ".table");
		
		 // If the driver class cannot be loaded, construction fails with SQLException.
		 if (!DbUtils.loadDriver(driver)) {
			 throw new SQLException("Database driver Class[" + driver + "] cannot be loaded." + getClass().getName());
		 }
		 
		 this.conn = DriverManager.getConnection(url, user, password);
		 this.conn.setAutoCommit(true);
		 // The table name from the properties is pasted directly into the SQL text.
		 this.ps = conn.prepareStatement("insert into " + table + " values (?, ?, ?, ?)");
	}

}

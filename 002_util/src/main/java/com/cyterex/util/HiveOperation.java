/*
 * Runs one Hive statement over JDBC. It loads the Hive driver, opens a connection with the
 * caller's URL and credentials, turns on nonstrict dynamic partitioning for that session, executes
 * sql, and then closes the connection.
 */
package com.cyterex.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class HiveOperation {
	private static String driverName = "org.apache.hive.jdbc.HiveDriver";
	static Logger log  = Logger.getLogger(HiveOperation.class);
	public void setHiveQuery(String sql, final String conUrl, final String user, final String pass) throws SQLException {
		try {
			// If the driver class is missing, the JVM exits with status 1 instead of throwing.
			Class.forName(driverName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		}
		Connection con = null;
		try {
			String url = "jdbc:hive2://203.0.113.10:10001/cip";
			con = DriverManager.getConnection(conUrl, user, pass);
			Statement stmt = con.createStatement();
			// This must run on the same connection before sql so that the statement's dynamic
			// partition settings apply.
			stmt.execute("set hive.exec.dynamic.partition.mode=nonstrict");
			stmt.execute(sql);
			con.close();
		}catch(Exception e) {
			log.error("sample connection url string = >> jdbc:hive2://<ip>:<port>/<db> , 'user', 'password'");
			e.printStackTrace();
			if(con!=null) con.close();
			throw e;
		}
	}
}

package com.cyterex.util;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

public class HiveOperationTest {

	/**
	 * Flattens a result set to "c1,c2;" per row, or "c1;" when the query returns one column. Only
	 * the first two columns are ever read.
	 */
	static String rows(String sql) throws Exception {
		Connection con = DriverManager.getConnection("jdbc:hive2://", "", "");
		ResultSet rs = con.createStatement().executeQuery(sql);
		StringBuilder sb = new StringBuilder();
		while (rs.next())
			sb.append(rs.getString(1)).append(rs.getMetaData().getColumnCount() > 1 ? "," + rs.getString(2) : "").append(";");
		con.close();
		return sb.toString();
	}

	@Test
	public void statementRunsAndDynamicPartitionInsertNeedsTheSet() throws Exception {
		HiveOperation hive = new HiveOperation();
		hive.setHiveQuery("CREATE TABLE src (v STRING, p STRING)", "jdbc:hive2://", "", "");
		hive.setHiveQuery("INSERT INTO TABLE src VALUES ('a','x'),('b','y')", "jdbc:hive2://", "", "");
		assertEquals("a,x;b,y;", rows("SELECT v, p FROM src ORDER BY v"));
		hive.setHiveQuery("CREATE TABLE dst (v STRING) PARTITIONED BY (p STRING)", "jdbc:hive2://", "", "");
		// The partition column p is given no value here, so each row's own p selects its
		// partition. The assertion below expects both rows to arrive in dst.
		hive.setHiveQuery("INSERT INTO TABLE dst PARTITION (p) SELECT v, p FROM src", "jdbc:hive2://", "", "");
		assertEquals("a,x;b,y;", rows("SELECT v, p FROM dst ORDER BY v"));
	}

	@Test(expected = SQLException.class)
	public void failingStatementIsThrown() throws Exception {
		new HiveOperation().setHiveQuery("SELECT * FROM no_such_table", "jdbc:hive2://", "", "");
	}
}

/*
 * Checks that the watcher runs its configured Hive statements once for each new change in a
 * watched HBase table. The last seen timestamp is kept between runs in the watcher table, so the
 * calls here must stay in this order.
 */
package com.cyterex.util;

import static org.junit.Assert.assertEquals;

import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.util.Bytes;
import org.junit.Test;

public class WatcherTest {

	@Test
	public void runsTheStatementsOncePerChange() throws Exception {
		LocalCluster.start("watcher:cf", "watched:d");
		new HiveOperation().setHiveQuery("CREATE TABLE runs (n INT)", "jdbc:hive2://", "", "");
		ToolsTest.write("target/watcher.properties", "ZK_SRVR=" + LocalCluster.zk() + "\nHIVE_USER=\nHIVE_PASS=\nCONURL=jdbc:hive2://\nhdfsDir=/in\nTABLE=watched\n"
				+ "SQL=INSERT INTO TABLE runs VALUES (1); ; INSERT INTO TABLE runs VALUES (2);\n");
		String[] args = { "target/watcher.properties" };
		String count = "SELECT count(*) FROM runs";

		Watcher.main(args);
		assertEquals("0;", HiveOperationTest.rows(count));

		Table watched = LocalCluster.util.getConnection().getTable(TableName.valueOf("watched"));
		// The explicit timestamp 100 is the value the watcher is expected to record below.
		watched.put(new Put(Bytes.toBytes("r1")).addColumn(Bytes.toBytes("d"), Bytes.toBytes("q"), 100L, Bytes.toBytes("v")));
		Watcher.main(args);
		assertEquals("2;", HiveOperationTest.rows(count));
		Table watcher = LocalCluster.util.getConnection().getTable(TableName.valueOf("watcher"));
		assertEquals("100", Bytes.toString(watcher.get(new Get(Bytes.toBytes("watched"))).getValue(Bytes.toBytes("cf"), Bytes.toBytes("timestamp"))));

		// No cell is newer than timestamp 100, so nothing runs and the count stays at 2.
		Watcher.main(args);
		assertEquals("2;", HiveOperationTest.rows(count));

		watched.put(new Put(Bytes.toBytes("r2")).addColumn(Bytes.toBytes("d"), Bytes.toBytes("q"), 200L, Bytes.toBytes("v")));
		Watcher.main(args);
		assertEquals("4;", HiveOperationTest.rows(count));
		watched.close();
	}
}

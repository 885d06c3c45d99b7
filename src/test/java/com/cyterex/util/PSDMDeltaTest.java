/*
 * Writes delimited files into HDFS, runs the delta loader on each, then reads single cells of
 * table 9ps to see which of the snap, new and old families got each record. The cluster and the
 * ZK_SRVR and HDFS_IP properties are set once before any test. The two history tests share one set
 * of records and differ only in file name, separator and row-key prefix, which keeps their rows
 * apart in the shared table.
 */
package com.cyterex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.util.Bytes;
import org.junit.BeforeClass;
import org.junit.Test;

public class PSDMDeltaTest {

	@BeforeClass
	public static void startCluster() throws Exception {
		LocalCluster.start("9ps:snap,new,old");
		System.setProperty("ZK_SRVR", LocalCluster.zk());
		System.setProperty("HDFS_IP", LocalCluster.hdfs());
	}

	static void load(String path, String lines) throws Exception {
		new HdfsOperation().write(LocalCluster.hdfs(), lines, path);
		// The path is the loader's only argument. The tests below pair A_HIST names with commas,
		// and B_HIST and B_SNAP names with pipes.
		PSDMDelta.main(new String[] { path });
	}

	static String cell(String row, String family, String qualifier) throws Exception {
		Table table = LocalCluster.util.getConnection().getTable(TableName.valueOf("9ps"));
		byte[] value = table.get(new Get(Bytes.toBytes(row))).getValue(Bytes.toBytes(family), Bytes.toBytes(qualifier));
		table.close();
		// Returns null when the row or column is absent, so tests can assert that a cell was never
		// written.
		return value == null ? null : Bytes.toString(value);
	}

	static void histRules(String path, String sep, String k) throws Exception {
		// Every comma becomes sep, so the same records test either delimiter. Key 1 is inserted
		// open-ended (31991231) and then updated, key 2 is inserted with a closed end, and key 3
		// is inserted and then deleted.
		load(path, (k + "1,x,y,20160101,31991231,I\n" + k + "2,x,y,20160101,20161231,I\n"
				+ k + "3,x,y,20160101,20161231,I\n" + k + "1,x,y,20160601,20170101,U\n"
				+ k + "3,x,y,20160101,20161231,D\n").replace(",", sep));
		assertEquals("31991231", cell(k + "1", "snap", "EndDate"));
		assertEquals("20161231", cell(k + "2", "new", "EndDate"));
		assertNull(cell(k + "2", "snap", "EndDate"));
		// After the update, key 1's first version sits in old and the update's dates sit in new,
		// while snap keeps 31991231.
		assertEquals("31991231", cell(k + "1", "old", "EndDate"));
		assertEquals("20160101", cell(k + "1", "old", "startDate"));
		assertEquals("20170101", cell(k + "1", "new", "EndDate"));
		assertEquals("20160601", cell(k + "1", "new", "startDate"));
		assertTrue(LocalCluster.util.getConnection().getTable(TableName.valueOf("9ps")).get(new Get(Bytes.toBytes(k + "3"))).isEmpty());
	}

	@Test
	public void aHistSplitsOnComma() throws Exception {
		histRules("/in/A_HIST_1.csv", ",", "a");
	}

	@Test
	public void bHistSplitsOnPipe() throws Exception {
		histRules("/in/B_HIST_1.txt", "|", "b");
	}

	@Test
	public void snapGoesToSnapAndNewWithEveryField() throws Exception {
		load("/in/B_SNAP_1.txt", "s1|F|Street 1|20160101|31991231\n");
		assertEquals("Street 1", cell("s1", "snap", "Address"));
		assertEquals("20160101", cell("s1", "new", "startDate"));
		assertEquals("31991231", cell("s1", "snap", "EndDate"));
		assertEquals("31991231", cell("s1", "new", "EndDate"));
	}
}

/*
 * Writes a CSV to the in-JVM HDFS, reads it back line by line and checks its date range. It then
 * copies a local file into a directory and moves it, reading each result back and checking on the
 * cluster that the move left no source file.
 */
package com.cyterex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.Arrays;

import org.apache.hadoop.fs.Path;
import org.junit.Test;

public class HdfsOperationTest {

	@Test
	public void writeReadDatesCopyAndMove() throws Exception {
		LocalCluster.start();
		String ip = LocalCluster.hdfs();
		HdfsOperation hdfs = new HdfsOperation();
		hdfs.write(ip, "r1,a,b,2016-03-01,2016-05-01\nr2,a,b,bad,2016-09-09\nr3,a,b,2016-01-15,2016-04-01\n", "/ops/dates.csv");
		assertEquals(Arrays.asList("r1,a,b,2016-03-01,2016-05-01", "r2,a,b,bad,2016-09-09", "r3,a,b,2016-01-15,2016-04-01"),
				hdfs.read(ip, "/ops/dates.csv"));
		// Start 2016-01-15 comes from r3 and end 2016-05-01 from r1. r2, whose start does not
		// parse, counts for neither date, or its end 2016-09-09 would win.
		assertEquals("2016-01-15,2016-05-01", hdfs.readDate(ip, "/ops/dates.csv"));

		ToolsTest.write("target/local.txt", "one\ntwo\n");
		hdfs.copyFromLocal(ip, new File("target/local.txt").getAbsolutePath(), "/ops/in");
		assertEquals(Arrays.asList("one", "two"), hdfs.read(ip, "/ops/in/local.txt"));
		hdfs.move(ip, "/ops/in/local.txt", "/ops/moved.txt");
		assertEquals(Arrays.asList("one", "two"), hdfs.read(ip, "/ops/moved.txt"));
		assertFalse(LocalCluster.util.getDFSCluster().getFileSystem().exists(new Path("/ops/in/local.txt")));
	}
}

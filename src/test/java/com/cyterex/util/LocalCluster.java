package com.cyterex.util;

import org.apache.hadoop.hbase.HBaseTestingUtility;
import org.apache.hadoop.hbase.TableName;

/**
 * Starts a real one-JVM HDFS + ZooKeeper + HBase (hbase-testing-util) for runs and tests.
 * Each argument names a table and its families, e.g. 9ps:snap,new,old watcher:cf
 */
public class LocalCluster {

	static HBaseTestingUtility util;

	public static synchronized HBaseTestingUtility start(String... tables) throws Exception {
		if (util == null) {
			util = new HBaseTestingUtility();
			util.startMiniCluster();
		}
		for (String t : tables) {
			TableName name = TableName.valueOf(t.split(":")[0]);
			if (!util.getHBaseAdmin().tableExists(name))
				util.createTable(name, t.split(":")[1].split(","));
		}
		return util;
	}

	public static String zk() {
		return "localhost:" + util.getZkCluster().getClientPort();
	}

	public static String hdfs() {
		return "localhost:" + util.getDFSCluster().getNameNodePort();
	}

	public static void main(String[] args) throws Exception {
		start(args);
		System.out.println("ZK_SRVR=" + zk());
		System.out.println("HDFS_IP=" + hdfs());
		Thread.currentThread().join();
	}
}

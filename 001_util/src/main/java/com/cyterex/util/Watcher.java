/*
 * Runs a set of Hive statements only when an HBase table has changed since the last run. main
 * loads a properties file into static fields. getTimestampSize finds the newest cell timestamp in
 * the watched table, and getHbase reads the timestamp last recorded for that table in the watcher
 * table. When the two differ, each statement goes to HiveOperation in turn, and then putInHbase
 * records the new timestamp. Every HBase method builds its connection from the static ZK_SRVR, so
 * main must set it before any of them is called.
 */
package com.cyterex.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.CellUtil;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.log4j.Logger;

public class Watcher {

 
	/**
	 * Set by main from the properties file; ZK_SRVR is the ZooKeeper quorum through which every
	 * HBase method here connects.
	 */
	private static String ZK_SRVR;
	private static String HIVE_USER;
	private static String HIVE_PASS;
	private static String CONURL;
	private static String SQL;
	private static String hdfsDir;
	private static HashMap<String,String> propMap = new HashMap<String,String>();
	/**
	 * Statements split out of SQL; cleared before filling so a repeated call to main does not send
	 * earlier statements again.
	 */
	private static ArrayList<String> sqlList =new ArrayList<String>();
	
	static Logger log = Logger.getLogger(Watcher.class);

	public Watcher() {
		super();
	}

	/**
	 * One pass: when the newest timestamp of TABLE differs from the one recorded in table watcher, runs the
	 * statements of SQL on Hive and records that timestamp.
	 * @param args < PROPERTIES_FILE >
	 */
	public static void main(String[] args) throws Exception {
		Properties prop = new Properties();
		FileInputStream in = new FileInputStream(args[0]);
		prop.load(in);
		in.close();
		for (String key : prop.stringPropertyNames())
			propMap.put(key, prop.getProperty(key));
		ZK_SRVR = propMap.get("ZK_SRVR");
		HIVE_USER = propMap.get("HIVE_USER");
		HIVE_PASS = propMap.get("HIVE_PASS");
		CONURL = propMap.get("CONURL");
		SQL = propMap.get("SQL");
		hdfsDir = propMap.get("hdfsDir");
		sqlList.clear();
		// Splitting on ';' and dropping blank pieces turns "a; ;b;" into [a, b], so trailing or
		// doubled semicolons send no empty query to Hive.
		for (String sql : SQL.split(";"))
			if (!sql.trim().isEmpty()) sqlList.add(sql.trim());

		String table = propMap.get("TABLE");
		Watcher watcher = new Watcher();
		String timeStmp = watcher.getTimestampSize(table);
		// Null means the watched table had no cells, so nothing runs; the recorded value sits in
		// the watcher table with the watched table's name as row key.
		if (timeStmp != null && !timeStmp.equals(watcher.getHbase("watcher", table, "timestamp"))) {
			HiveOperation hive = new HiveOperation();
			for (String sql : sqlList) {
				System.out.println("Running on Hive: " + sql);
				hive.setHiveQuery(sql, CONURL, HIVE_USER, HIVE_PASS);
			}
			// Written only after every statement has been sent, so if a Hive call throws, nothing
			// is recorded and the next run repeats the work.
			watcher.putInHbase("watcher", table, "cf", "timestamp", timeStmp);
		}
		else System.out.println("No change in " + table + ", nothing to run.");
	}

	public String getTimestampSize(String tableName) throws IOException {
		String timeStmp=null;
		Configuration config = HBaseConfiguration.create();
		config.set("hbase.zookeeper.quorum", ZK_SRVR);
		HTable table = new HTable(config, tableName);
		ResultScanner scanner = table.getScanner(new Scan());
		// Starting at -1 marks that no cell was seen: cells stamped 100, 250 and 180 leave 250,
		// returned as "250", while an empty table returns null.
		long newest = -1;
		for (Result result : scanner)
			for (Cell cell : result.rawCells())
				newest = Math.max(newest, cell.getTimestamp());
		scanner.close();
		table.close();
		if (newest >= 0) timeStmp = String.valueOf(newest);
		log.info("===> newest timestamp in " + tableName + " : " + timeStmp);
		return timeStmp;
	}

	public String getHbase(String tbl_name,String rowkey,String attribute) throws IOException, Exception{
		String colValue=null;
		Configuration config = HBaseConfiguration.create();
		config.set("hbase.zookeeper.quorum", ZK_SRVR);
		HTable table = new HTable(config, tbl_name);
		Result result = table.get(new Get(Bytes.toBytes(rowkey)));
		// Matches on qualifier alone across all families; if several cells match, the last one
		// read wins.
		for (Cell cell : result.rawCells())
			if (Bytes.toString(CellUtil.cloneQualifier(cell)).equals(attribute))
				colValue = Bytes.toString(CellUtil.cloneValue(cell));
		table.close();
		return colValue;
	}
	
	public  void putInHbase(String tblName, String rowKey, String column, String attName, String value)  {
		try {
			Configuration config = HBaseConfiguration.create();
			config.set("hbase.zookeeper.quorum", ZK_SRVR);
			HTable table = new HTable(config, tblName);
			Put p = new Put(Bytes.toBytes(rowKey));
			// Family "cf" with qualifier "timestamp" from main is what getHbase later finds by
			// qualifier.
			p.add(Bytes.toBytes(column), Bytes.toBytes(attName), Bytes.toBytes(value));
			table.put(p);
			log.info("data inserted in Hbase");
			table.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}

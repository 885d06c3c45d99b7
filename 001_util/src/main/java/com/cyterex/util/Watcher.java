package com.cyterex.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class Watcher {

 
	private static String ZK_SRVR;
	private static String HIVE_USER;
	private static String HIVE_PASS;
	private static String CONURL;
	private static String SQL;
	private static String hdfsDir;
	/**
	 * Static, so these are shared by every Watcher instance and live for the whole run.
	 */
	private static HashMap<String,String> propMap = new HashMap<String,String>();
	private static ArrayList<String> sqlList =new ArrayList<String>();
	
	static Logger log = Logger.getLogger(Watcher.class);

	public Watcher() {
		super();
	}

	public static void main(String[] args) throws Exception {
	
	}

	public String getTimestampSize(String tableName) throws IOException {
		String timeStmp=null;
		
		// Always null as written; callers must handle a null timestamp.
		return timeStmp;
	}

	public String getHbase(String tbl_name,String rowkey,String attribute) throws IOException, Exception{
		String colValue=null;
	
		// Always null as written, whatever row or attribute is asked for.
		return colValue;
	}
	
	public  void putInHbase(String tblName, String rowKey, String column, String attName, String value)  {
		
	}

	
}

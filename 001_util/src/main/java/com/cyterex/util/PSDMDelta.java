package com.cyterex.util;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.log4j.Logger;

public class PSDMDelta {

	/*
	 * Compares snapshot and history data kept in HBase.
	 */

	private static String ZK_SRVR;
	private static String hdfsDir;
	private static String FUTURE_DATE;
	private static String headFileAHist;
	private static String headFileBHist;
	private static String headFileASnap;
	private static String headFileBSnap;
	static Logger log = Logger.getLogger(PSDMDelta.class);

	public PSDMDelta() {
		super();
	}

	public static void main(String[] args) throws IOException, URISyntaxException {
	
	
	}

	/**
	 * Throws both IOException and Exception, so callers have to catch Exception, which also covers
	 * IOException.
	 */
	public void doDelta(String file_name, String split_key, String fileType, String delimeter, String hbase_tbl)
			throws IOException, Exception {
	
	}

	public void delRecord(String tbleName, String del) throws IOException {
	
	}

	/**
	 * The timestamp arrives as a String, not a number, so callers format it before the call.
	 */
	public void putInHbase(String tblName, String rowKey, String column, String attName, String value,
			String timeStamp) {
	
	}

}

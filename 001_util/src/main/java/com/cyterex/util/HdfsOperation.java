package com.cyterex.util;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class HdfsOperation {

	static Logger log = Logger.getLogger(HdfsOperation.class);
	
	/**
	 * Nothing is written as it stands; the call returns without touching its arguments.
	 */
	public void write(String data ,String filePath,String fileName) throws IOException, URISyntaxException
	{
	
	} 
	
	public String readDate(String filePath,String fileName) throws IOException, URISyntaxException
	{
        
		// Always returns null, so callers must check for null.
		return null;
	}
	
	public ArrayList read(String filePath,String fileName) throws IOException, URISyntaxException
	{
		
		// Always returns null, not an empty list; callers must check for null.
		return null;
	}

	public void copyFromLocal(String src,String dest,String source) throws IOException, URISyntaxException
	{
	
	}




	public void move(String src, String dest, String fileName) throws IOException, URISyntaxException {

	}
}

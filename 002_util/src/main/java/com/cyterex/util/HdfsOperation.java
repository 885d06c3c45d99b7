package com.cyterex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.log4j.Logger;

/**
 * The class provides supported functionality of hdfs operations
 *
 */

public class HdfsOperation 
{
  
	/***************
	 * Initialize logger object
	 */
	static Logger log  = Logger.getLogger(HdfsOperation.class);

	/****************************************
	 * Write to HDFS file
	 * @param ip
	 * @param data
	 * @param hdfsFile
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	
	public void write(final String ip, final String data, final String hdfsFile)throws IOException, URISyntaxException
	{
		Configuration configuration = new Configuration();    
		FileSystem hdfs =FileSystem.get( new URI( "hdfs://" + ip),configuration );
		// getBytes uses the platform default charset, so the bytes on HDFS depend on the JVM's
		// locale settings.
		byte[] byt  = data.getBytes();
		// create(Path) replaces an existing file at hdfsFile, so the write replaces the old
		// contents rather than appending.
		FSDataOutputStream fsOutStream = hdfs.create(new Path(hdfsFile));    
		fsOutStream.write(byt);    
		fsOutStream.close();    
		System.out.println("Written data to HDFS file.");
	}

	/******************************
	 * Read all Date from HDFS file
	 * @param ip
	 * @param hdfsFile
	 * @return earliest start date and latest end date, comma separated
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	public String readDate(final String ip,final String hdfsFile)throws IOException, URISyntaxException
	{
		Configuration configuration = new Configuration();    
		FileSystem hdfs =FileSystem.get( new URI( "hdfs://" + ip),configuration );
		System.out.println("Reading from HDFS file.");

		// The reader decodes with the platform default charset, as write encodes.
		BufferedReader bfr = new BufferedReader(new InputStreamReader(hdfs.open(new Path(hdfsFile))));

		String str = null;
		ArrayList<Date> startDate = new ArrayList<Date>();
		ArrayList<Date> endDate = new ArrayList<Date>();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Each line is split on commas, keeping trailing empty fields. Field 3 is the start date
		// and field 4 is the end date. A line with fewer than five fields throws
		// ArrayIndexOutOfBoundsException, which is not caught here and leaves the method.
		while ((str = bfr.readLine())!= null)
		{
			try {
				startDate.add(sdf.parse(str.split(",",-1)[3]));
				endDate.add(sdf.parse(str.split(",",-1)[4]));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		bfr.close();

		Collections.sort(startDate);
		Collections.sort(endDate);

		// Returns the smallest start and the largest end. For example, starts 2020-03-01 and
		// 2020-01-15 with ends 2020-06-30 and 2021-02-01 give "2020-01-15,2021-02-01". If no line
		// parsed, get(0) throws IndexOutOfBoundsException.
		return sdf.format(startDate.get(0))+","+sdf.format(endDate.get(endDate.size() - 1));
	}

	/*************************************
	 * Read from HDFS file
	 * @param ip
	 * @param hdfsFile
	 * @return List
	 * @throws IOException
	 * @throws URISyntaxException
	 */

	public ArrayList read(final String ip,final String hdfsFile)throws IOException, URISyntaxException
	{
		// Returns each line as read, without its line terminator, in file order. An empty file
		// gives an empty list.
		ArrayList<String> list = new ArrayList<String>();
		Configuration configuration = new Configuration();    
		FileSystem hdfs =FileSystem.get( new URI("hdfs://"+ip), configuration );
		System.out.println("Reading from HDFS file."+hdfsFile);
		BufferedReader bfr = new BufferedReader(new InputStreamReader(hdfs.open(new Path(hdfsFile))));
		String str = null;
		while ((str = bfr.readLine())!= null)
		{
			try{
				list.add(str);
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		bfr.close();
		return list;
	}

	/****************************************
	 * Creats folder and copies data at HDFS storage
	 * @param ip
	 * @param localFile
	 * @param hdfsDir
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	public void copyFromLocal(final String ip, final String localFile, final String hdfsDir)throws IOException, URISyntaxException
	{
		Configuration configuration = new Configuration();    
		FileSystem hdfs =FileSystem.get( new URI("hdfs://"+ip), configuration );
		Path localFilePath = new Path(localFile);
		Path hdfsFilePath = new Path(hdfsDir);

		// hdfsDir is treated as a directory and created with any missing parents, so the copied
		// file lands inside it.
		if (!hdfs.exists(hdfsFilePath)) {
			log.info("HDFS FILE PATH to be created => "+hdfsFilePath);

			hdfs.mkdirs(hdfsFilePath);
			System.out.println("Existing Folder created.");
		}
		// The two-argument copyFromLocalFile keeps the local source file.
		hdfs.copyFromLocalFile(localFilePath, hdfsFilePath);
		System.out.println("File copied from local to HDFS.");
	}



	/**
	 * Renames or moves a path within the same HDFS namespace.
	 */
	public void move(final String ip, final String fileSource, final String fileDest)throws IOException, URISyntaxException
	{
		Configuration configuration = new Configuration();    
		FileSystem hdfs =FileSystem.get( new URI( "hdfs://" + ip ), configuration );
		Path source = new Path(fileSource);
		Path dest = new Path(fileDest);
		// rename reports many failures by returning false instead of throwing, so false is turned
		// into an IOException here.
		if(!hdfs.rename(source, dest)) throw new IOException("Could not move "+fileSource+" to "+fileDest);
		System.out.println("File moved on HDFS.");
	}


}

package com.cyterex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.log4j.Logger;

/*********************************************************************
 * DETECTING DELTA FOR PSDM_MDV
 *
 ********************************************************************/
public class PSDMDelta {

  /**
   * ZooKeeper quorum that every HBase client in this class connects through.
   */
  private static String ZK_SRVR=System.getProperty("ZK_SRVR","203.0.113.10:2181");
  private static String hdfsDir="";
  /**
   * End date, as yyyyMMdd, that marks a record as current. Rows ending on it go to the snap family
   * and all others go to new.
   */
  private static String FUTURE_DATE="31991231";
  /**
   * Header names act as HBase qualifiers by position. putInHbase stores field i under name i, so
   * the order must match the file columns. Field 0 is the row key and the last field of a HIST
   * line, its flag, is never stored.
   */
  private static  String headFileAHist = "pId,productId,ParticipantId,startDate,EndDate,flag";
  private static  String headFileBHist = "personId,Gender,Address,startDate,EndDate,flag";
  private static  String headFileASnap = "pId,productId,ParticipantId,startDate,EndDate";
  private static  String headFileBSnap = "personId,Gender,Address,startDate,EndDate";  
  
  
  static Logger log  = Logger.getLogger(PSDMDelta.class);
  
  public PSDMDelta() {
    super();
  }

  /**************************************************
   * @param args < SOURCE_FILE_PATH >
   * @throws IOException
   * @throws URISyntaxException 
   */
  public static void main(String[] args) throws IOException, URISyntaxException {

    DateFormat format = new SimpleDateFormat("yyyyMMdd");
    
    Configuration configuration = new Configuration();
    PSDMDelta psdm =new  PSDMDelta();
    FileSystem hdfs =FileSystem.get( new URI("hdfs://"+System.getProperty("HDFS_IP","203.0.113.10")),configuration);
    
    // args[0] is the HDFS input path, and its name picks the branch below. A files split on commas
    // and B files split on pipes. All branches share one reader, so a path matching two markers
    // leaves the later branch nothing to read.
    BufferedReader bfr = new BufferedReader(new InputStreamReader(hdfs.open(new Path(args[0]))));
    log.info("Reading from HDFS file."+args[0]);
    System.out.println("Reading from HDFS file."+args[0]);

    String str = null;
    String[] qual=null;
    String flag="";
    int trig=0;
     
    /*1. When A_HIST delta receives*/if(args[0].contains("A_HIST")) { 
   
    while ((str = bfr.readLine())!= null)
    {
       try{     
         qual = str.split(",",-1);
         
         // For an update ending before FUTURE_DATE, doDelta copies the row's current snap values
         // into old and new before the line itself is written below.
         if ((qual[qual.length-1]).equalsIgnoreCase("U")) {
         flag ="U";System.out.println("------------------------UPDATE FLAG CONFRONTED ---------------");
        
         if(format.parse(qual[4]).compareTo(format.parse(FUTURE_DATE))<0){
         psdm.doDelta(qual[0], "9ps", "snap", headFileAHist,"A");
         trig++;
         }
         }
         
         if ((qual[qual.length-1]).equalsIgnoreCase("I")) flag ="I";
         // A delete removes the whole row. The putInHbase call below then writes nothing because
         // the flag is D.
         if ((qual[qual.length-1]).equalsIgnoreCase("D")){
         flag ="D";
         psdm.delRecord("9ps",str.split(",",-1)[0]);}
         
         if(str.split(",",-1)[4].trim().equals(FUTURE_DATE)) psdm.putInHbase(flag, "9ps", "snap",headFileASnap, str ,"A");
    else psdm.putInHbase(flag, "9ps", "new", headFileAHist, str,"A");
         
      }catch (Exception e){e.printStackTrace();}
   }
 
  }/*END OF A_HIST delta */
    /*3. When A_SNAP Receives*/
    if(args[0].contains("A_SNAP")) {
    	
        flag ="snap"; 
            // Snapshot lines have no flag column, so both writes store every field after the key.
            while ((str = bfr.readLine())!= null)
            {
                try{     
                  psdm.putInHbase(flag, "9ps", "snap",headFileASnap, str ,"A");
             psdm.putInHbase(flag, "9ps", "new", headFileAHist, str,"A");
                }catch (Exception e){e.printStackTrace();}
            }

        }/*END OF A_SNAP */

    /*2. When B_SNAP R*/
    if(args[0].contains("B_SNAP")) {

            flag ="snap"; 
                while ((str = bfr.readLine())!= null)
                {
                    try{     
                      psdm.putInHbase(flag, "9ps", "snap",headFileBSnap, str ,"B");
                 psdm.putInHbase(flag, "9ps", "new", headFileBHist, str,"B");
                    }catch (Exception e){e.printStackTrace();}
                }

            }/*END OF B_SNAP */
            /*4.when B_Hist*/
      if(args[0].contains("B_HIST")) {
            while ((str = bfr.readLine())!= null)
            {
               try{     
                 qual = str.split("\\|",-1);
                 
                 if ((qual[qual.length-1]).equalsIgnoreCase("U")) {
                 flag ="U";
                 if(format.parse(qual[4]).compareTo(format.parse(FUTURE_DATE))<0)
                 psdm.doDelta(qual[0], "9ps", "snap", headFileBHist,"B");
                 }
                 if ((qual[qual.length-1]).equalsIgnoreCase("I")) flag ="I";
                 if ((qual[qual.length-1]).equalsIgnoreCase("D")){ flag ="D";psdm.delRecord("9ps",str.split("\\|",-1)[0]);}
                 if(str.split("\\|",-1)[4].trim().equals(FUTURE_DATE)) {psdm.putInHbase(flag, "9ps", "snap",headFileBSnap,str ,"B");}
				   else {
					   log.info(">>>>>>>>>>> IN ELSE <<<<<<<<<<<<<");
				  psdm.putInHbase(flag, "9ps", "new",headFileBHist,str,"B");  
				   }
                   
              }catch (Exception e){e.printStackTrace();}
           }
          }/*END OF B_HIST*/
    
    
     
    
	}/*END OF MAIN*/



  
  /**************************************************
   * Gets and Updates the data in old-new on delta
   * @param rowId
   * @param table
   * @param cf
   * @param qual
   * @param file
   * @throws IOException
   * @throws Exception
   * Throws both IOException and Exception, so callers have to catch Exception, which also covers
   * IOException.
   */
  public void doDelta (String rowId, String table,String cf, String qual, String file)throws IOException, Exception {
    
    // Reads each snap cell named in the header, skipping flag and the key columns, and writes that
    // value into both the old and new families. One Put is sent per column.
    Configuration config = HBaseConfiguration.create();
    config.set("hbase.zookeeper.quorum", ZK_SRVR);
    HTable table1 = new HTable(config,table);
    try {
      Get g = new Get(Bytes.toBytes(rowId));
      Result result = table1.get(g);
      for (String q : qual.split(",",-1)) {
        if(!q.equalsIgnoreCase("flag"))
        if(!q.equalsIgnoreCase("pId"))
          if(!q.equalsIgnoreCase("personId")){
          byte[] value = result.getValue(Bytes.toBytes("snap"), Bytes.toBytes(q));  
          log.info("===> data GET: Hbase row : " + rowId + " qualifier : " +   q + "value : " + Bytes.toString(value));
          Put p = new Put(Bytes.toBytes(rowId));
          p.add(Bytes.toBytes("old"), Bytes.toBytes(q), value);
          p.add(Bytes.toBytes("new"), Bytes.toBytes(q), value);
          table1.put(p);
          System.out.println("-----------------DELTA UPSERT DONE ------------"); 
          }
      }
      log.info("===> data inserted in Hbase");
      table1.close();
    }  catch(Exception ex) {
      ex.printStackTrace();      
      table1.close();
      throw ex;
    }

    table1.close();
  }

  /**************************************************
   * @throws IOException
   **************************************************/
  public void delRecord(final String tableName,final String rowKey) throws IOException{
    
    // Removes the row with all its families.
    Configuration config = HBaseConfiguration.create();
    config.set("hbase.zookeeper.quorum", ZK_SRVR);
    HTable table = new HTable(config,tableName);
        List<Delete> list = new ArrayList<Delete>();
        Delete del = new Delete(rowKey.getBytes());
        list.add(del);
        try {
        table.delete(list);
        System.out.println("del recored " +rowKey+" ok.");
        } finally {
        table.close();
        }
  }
  
  /**************************************************
   * @param flag
   * @param tableName
   * @param cf 
   * @param qualifier
   * @param data
   * @param file
   ***************************************************/
  public void putInHbase(final String  flag, final String tableName, String cf, final String qualifier, final String data,final String file) throws IOException{
    
    
    // With flag D nothing is written.
    if(!flag.equals("D")) {
    HTable table = null;
    try {
    	
System.out.println("trying to put data in Hbase + : "+data);
      Configuration config = HBaseConfiguration.create();
      config.set("hbase.zookeeper.quorum",ZK_SRVR);
      table = new HTable(config,tableName);
      // Every cell from one line shares this timestamp.
      long explicitTs = System.currentTimeMillis();
      String[] dataArr;
      if(file.equalsIgnoreCase("A")) {
      dataArr = data.split(",",-1);}
      else dataArr = data.split("\\|",-1);
      String[] qualArr = qualifier.split(",",-1);
      
      Put p = new Put(Bytes.toBytes(dataArr[0]));
      // Starts at 1 because field 0 is the row key, and stops before the flag, the last field of a
      // HIST line. For example, a six-field A_HIST line stores fields 1 to 4 as productId,
      // ParticipantId, startDate and EndDate. SNAP lines (flag "snap") have no flag field.
      for (int i=1;i<dataArr.length-(flag.equals("snap")?0:1);i++){
        log.info("In For Loop : "+dataArr[i]);
        p.add(Bytes.toBytes(cf), Bytes.toBytes(qualArr[i]),explicitTs, Bytes.toBytes(dataArr[i]));
        
      }
      table.put(p);
      log.info("data inserted in Hbase");
      table.close();
    } catch (Exception e){
      e.printStackTrace();
      if(table!=null) table.close();
      throw e;
    }
  }
  }

  
}

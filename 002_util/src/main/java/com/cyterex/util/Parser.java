/*
 * Turns one XML file into three CSV outputs by applying three stylesheets from the xsl directory:
 * ledger summary, transaction details and quality score. The XML is parsed three times into
 * separate DOM trees with external entities disabled, and each tree gets its own Transformer. The
 * transforms run in order and write under out/SUM, out/TXN and out/SCORE, with each output file
 * name starting with filename.
 */
package com.cyterex.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * The class parses XML with XSLT and writes to local file system
 *  
 *
 */

public class Parser {
	static Logger log = Logger.getLogger(Parser.class);
	
	/**
	 * Transforms XML with three XSL stylesheets
	 * @param xsl
	 * @param xml
	 * @param out
	 * @param filename
	 */
	
public void parse(final String xsl,final String xml,final String out,final String filename) throws Exception{
		
		try{ 
			
			// This logs a fixed usage hint. It does not check the arguments.
			log.info("hadoop jar com.cyterex.utils.parser.Parser /path/to/xml /path/to/xsl /path/output");
			log.info(xml);
			// xsl is joined to the stylesheet names directly, so it must end with a separator. For
			// example, "/conf/xsl/" gives "/conf/xsl/ledger_summary.xsl", but "/conf/xsl" gives
			// "/conf/xslledger_summary.xsl".
			File stylesheet1 = new File(xsl+"ledger_summary.xsl");
			File stylesheet2 = new File(xsl+"ledger_txn_details.xsl");
			File stylesheet3 = new File(xsl+"quality_score.xsl");
			File xmlSource =new File(xml);
			DocumentBuilderFactory factory1 =DocumentBuilderFactory.newInstance();
			DocumentBuilderFactory factory2 =DocumentBuilderFactory.newInstance();
			DocumentBuilderFactory factory3 =DocumentBuilderFactory.newInstance();
			// no external entities in the input XML
			factory1.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory1.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory2.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory2.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory3.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory3.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder1 = factory1.newDocumentBuilder();
			DocumentBuilder builder2 = factory2.newDocumentBuilder();
			DocumentBuilder builder3 = factory3.newDocumentBuilder();
			Document document1 = builder1.parse(xmlSource);
			Document document2 = builder2.parse(xmlSource);
			Document document3 = builder3.parse(xmlSource);
			
			StreamSource stylesource1 = new StreamSource(stylesheet1);
			StreamSource stylesource2 = new StreamSource(stylesheet2);
			StreamSource stylesource3 = new StreamSource(stylesheet3);
			// Each transformer comes from its own factory and is built from one stylesheet file. A
			// stylesheet error fails here, before any output is written.
			Transformer transformer1 = TransformerFactory.newInstance().newTransformer(stylesource1);
			Transformer transformer2 = TransformerFactory.newInstance().newTransformer(stylesource2);
			Transformer transformer3 = TransformerFactory.newInstance().newTransformer(stylesource3);						
			Source source1 = new DOMSource(document1);
			Source source2 = new DOMSource(document2);
			Source source3 = new DOMSource(document3);
			
			// Because mkdirs creates out/SUM/filename as a directory, the parent out/SUM exists
			// for the CSV written beside it. For example, out "/data" and filename "f1" create the
			// directory /data/SUM/f1 and the file /data/SUM/f1_ledger_summary.csv.
			File destination1 = new File(out+"/SUM/"+filename);
			File destination2 = new File(out+"/TXN/"+filename);
			File destination3= new File(out+"/SCORE/"+filename);
			
			if(!destination1.exists()) destination1.mkdirs();
			if(!destination2.exists()) destination2.mkdirs();
			if(!destination3.exists()) destination3.mkdirs();
			
			// StreamResult on a File creates the CSV or replaces an existing one.
			Result outputTarget1 = new StreamResult(new File(out+"/SUM/"+filename+"_ledger_summary.csv"));
			Result outputTarget2 = new StreamResult(new File(out+"/TXN/"+filename+"_ledger_txn_details.csv"));
			Result outputTarget3 = new StreamResult(new File(out+"/SCORE/"+filename+"_quality_score.csv"));
			
			// Any failure is printed and thrown to the caller. Outputs from earlier transforms
			// remain when a later one fails.
			transformer1.transform(source1, outputTarget1);
			transformer2.transform(source2, outputTarget2);
			transformer3.transform(source3, outputTarget3);
		}catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}
		
	}
}

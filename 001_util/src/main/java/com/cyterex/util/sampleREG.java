/*
 * Reads a text file line by line and rejoins records that span several lines, printing each as one
 * comma-separated line. A line starting with capital letters triggers a print: its comma-separated
 * fields are appended to the buffer, the buffer is printed with line breaks removed, and the
 * buffer is reset. Other lines are appended as continuation text, so each print holds the
 * continuation lines gathered since the previous capital-letter line followed by the current
 * line's fields.
 */
package com.cyterex.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class sampleREG {

	public static void main(String[] args) throws ParseException, IOException {
	
		StringBuilder line= new StringBuilder();
		final BufferedReader in;
		   in = new BufferedReader(new FileReader("C:\\Users\\demo_user\\Desktop\\new11.txt"));
		   String str; 
		  StringBuilder sb =new StringBuilder();
		   String pattern="^[A-Z]+";
		   Pattern r= Pattern.compile(pattern);
		   String pattern1="[0-9]+~[A-Z]+";
		   Pattern s= Pattern.compile(pattern);
		   PrintWriter writer = new PrintWriter("C:\\Users\\demo_user\\Desktop\\11new11.txt", "UTF-8");
		   int count=0;
		   while ((str = in.readLine()) != null) {
			  
			 
			   // a line starting with capitals begins a new record; others are continuation lines
			   Matcher m= r.matcher(str);
				if (m.find()){
					for(String xx :str.split(","))
					{
							Matcher k= r.matcher(xx);
							if (k.find())
							{
							// A capital-led field with more than one '~' has its first one turned
							// into a comma: "AB~1~2" splits into 3 parts, so it becomes "AB,1~2".
							if(xx.split("~",-1).length>2){ xx=xx.replaceFirst("~", ",");}
								sb.append(xx);
								sb.append(",");
							}
							else 
								{sb.append(xx);sb.append(",");}
						
					}
						// Drops the "~," marker left at the front after the previous print.
						String xx = sb.toString().replaceAll("^~,", "").replaceAll(new String(new byte[]{13,10}), "-----");
					  System.out.println(xx.replaceAll("\\r", "").replaceAll("\\n", "").replaceAll("\\r\\n", ""));
					sb= new StringBuilder();
				}
				else
				{
					
					sb.append(str.replaceAll("\n", ","));
					
				}
				// Marker added after every line, so the pieces of a record stay separated in the
				// printed output.
				sb.append("~,");
				count++;
			   		}
			 
		   in.close();
		   writer.close();
	}
}

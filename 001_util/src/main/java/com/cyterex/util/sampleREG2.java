/*
 * Prints the results of two standalone checks: a regex match against a fixed string and adding one
 * week to a parsed date.
 */
package com.cyterex.util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class sampleREG2 {

	public static void main(String[] args) throws ParseException, IOException {
	
		StringBuilder line= new StringBuilder();
		   
		String pt="[0-9]+-[A-Z][a-z][a-z]";
		String tester="2009-J";
		Pattern rt= Pattern.compile(pt);
		Matcher m= rt.matcher(tester);
		// "2009-J" lacks the two lowercase letters the pattern needs after the capital, so find()
		// fails and "succeed" is not printed.
		if (m.find()){
			System.out.println("succeed");
		}
		        // MMM reads the month name using the default locale's names.
		        SimpleDateFormat monthPattern = new SimpleDateFormat("yyyy-MMM-dd"); 
		       
		        Calendar calendarHigher = Calendar.getInstance();  
		        calendarHigher.setTime(monthPattern.parse("2016-Feb-10"));
		        System.out.println(">>NORMAL "+calendarHigher.getTime());
		        // One week on from 10 February 2016 gives 17 February 2016, at the same time of
		        // day.
		        calendarHigher.add(Calendar.WEEK_OF_YEAR, 1);
		        System.out.println(">>>>>>> CHANGED "+calendarHigher.getTime());
		        
	}
}

package com.cyterex.util;

/**
 * Package-private, so only classes in com.cyterex.util can use it.
 */
class xsl2csv{
	xsl2csv()
	{}
	public static void main(String args[])
	{
		
	}
}

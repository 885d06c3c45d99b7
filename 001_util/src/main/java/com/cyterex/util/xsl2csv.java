package com.cyterex.util;

/**
 * Package-private, so only classes in com.cyterex.util can use it.
 */
class xsl2csv{
	xsl2csv()
	{}
	/**
	 * @param args < XML_FILE > < XSL_FOLDER/ > < OUTPUT_FOLDER > < FILE_NAME >
	 */
	public static void main(String args[]) throws Exception
	{
		new Parser().parse(args[1], args[0], args[2], args[3]);
	}
}

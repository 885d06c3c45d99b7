/*
 * main only throws an Error with a fixed message, so running this class always ends with that
 * Error and does no other work.
 */
package com.cyterex.util;

public class InsDriver {

	public static void main(String[] args) throws Exception {

		throw new Error("Unresolved compilation problems: \n"
				+ "\tThe method setReducerClass(Class<? extends Reducer>) in the type Job is not applicable for the arguments (Class<InsReducer>)\n"
				+ "\tInsReducer cannot be resolved to a type\n"
				+ "\tThe method addInputPath(Job, Path, Class<? extends InputFormat>, Class<? extends Mapper>) in the type MultipleInputs is not applicable for the arguments (Job, Path, Class<TextInputFormat>, Class<PFMapper>)\n"
				+ "\tPFMapper cannot be resolved to a type\n");
	}

}

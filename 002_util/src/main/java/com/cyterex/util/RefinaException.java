/*
 * Unchecked exception type with no message, cause or fields of its own.
 */
package com.cyterex.util;

public class RefinaException extends RuntimeException {

}

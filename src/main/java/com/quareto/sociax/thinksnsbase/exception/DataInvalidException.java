/*
 * Checked exception with an optional message and nothing beyond Exception.
 */
package com.quareto.sociax.thinksnsbase.exception;

public class DataInvalidException extends Exception {

	public DataInvalidException() {
		super();
	}

	public DataInvalidException(String message) {
		super(message);
	}
}

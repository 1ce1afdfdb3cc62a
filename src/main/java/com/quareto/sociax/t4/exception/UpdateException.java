/*
 * Checked exception, with an optional message, that reports an update failure to its caller.
 */
package com.quareto.sociax.t4.exception;

public class UpdateException extends Exception {

	public UpdateException() {
		super();
	}

	public UpdateException(String message) {
		super(message);
	}
}

/*
 * Checked exception with an optional message; it adds no fields.
 */
package com.quareto.sociax.thinksnsbase.exception;

public class ListAreEmptyException extends Exception {

	public ListAreEmptyException() {
		super();
	}

	public ListAreEmptyException(String message) {
		super(message);
	}
}

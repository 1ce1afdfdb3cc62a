/*
 * Checked exception for invalid user data, with an optional message.
 */
package com.quareto.sociax.thinksnsbase.exception;

public class UserDataInvalidException extends Exception {

	public UserDataInvalidException() {
		super();
	}

	public UserDataInvalidException(String message) {
		super(message);
	}
}

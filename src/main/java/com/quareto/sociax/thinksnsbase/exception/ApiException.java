/*
 * Checked exception carrying an API error message, as thrown by ApiHttpClient.execute.
 */
package com.quareto.sociax.thinksnsbase.exception;

public class ApiException extends Exception {

	public ApiException() {
		super();
	}

	public ApiException(String message) {
		super(message);
	}
}

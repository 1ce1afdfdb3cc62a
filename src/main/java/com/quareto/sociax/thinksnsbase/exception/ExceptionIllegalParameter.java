/*
 * Checked exception for an illegal parameter, with an optional message.
 */
package com.quareto.sociax.thinksnsbase.exception;

public class ExceptionIllegalParameter extends Exception {

	public ExceptionIllegalParameter() {
		super();
	}

	public ExceptionIllegalParameter(String message) {
		super(message);
	}
}

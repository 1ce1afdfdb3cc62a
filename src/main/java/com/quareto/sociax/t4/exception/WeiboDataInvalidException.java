/*
 * Thrown by ModelWeibo when its JSON lacks feed_id; the message is that key name.
 */
package com.quareto.sociax.t4.exception;

public class WeiboDataInvalidException extends Exception {

	public WeiboDataInvalidException() {
		super();
	}

	public WeiboDataInvalidException(String message) {
		super(message);
	}
}

/*
 * Checked exception that TimeHelper.friendlyTime(long) throws for a timestamp of zero or less.
 */
package com.quareto.sociax.thinksnsbase.exception;

public class TimeIsOutFriendly extends Exception {

	public TimeIsOutFriendly() {
		super();
	}

	public TimeIsOutFriendly(String message) {
		super(message);
	}
}

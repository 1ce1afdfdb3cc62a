package com.quareto.sociax.t4.exception;

import com.quareto.sociax.thinksnsbase.exception.ApiException;

public class VerifyErrorException extends ApiException {

	public VerifyErrorException() {
		super();
	}

	public VerifyErrorException(String message) {
		super(message);
	}
}

package com.quareto.sociax.t4.exception;

/**
 * 校验失败；ActivityCommentInput 在 ApiException 之后单独捕获它，所以不是 ApiException 的子类
 */
public class VerifyErrorException extends Exception {

	public VerifyErrorException() {
		super();
	}

	public VerifyErrorException(String message) {
		super(message);
	}
}

/*
 * Holds a result code and a server message returned by UserService calls; there are no setters.
 * The no-argument constructor leaves the code at 0, which the callbacks treat as failure, and the
 * message null.
 */
package com.allavel.user;

public class UserResult {
	private int code;
	private String message;
	public UserResult() {
		
	}
	public UserResult(int code, String message) {
		this.code = code;
		this.message = message;
	}
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
}

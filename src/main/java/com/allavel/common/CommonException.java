/*
 * Checked exception carrying only a message, with no wrapped cause.
 */
package com.allavel.common;

public class CommonException extends Exception{
	public CommonException(String msg){
		super(msg);
	}
}

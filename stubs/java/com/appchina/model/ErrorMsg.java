/*
 * Stand-in for the AppChina user SDK's error message (the vendor jar is not shipped).
 */
package com.appchina.model;

public class ErrorMsg {
	public int status;
	public String message;
}

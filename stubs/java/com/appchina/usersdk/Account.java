/*
 * Stand-in for the AppChina user SDK's account (the vendor jar is not shipped).
 */
package com.appchina.usersdk;

public class Account {
	public String userName;
	public int userId;
}

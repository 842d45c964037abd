/*
 * Stand-in for the AppChina user SDK's login error message (the vendor jar is not shipped).
 */
package com.appchina.model;

public class LoginErrorMsg extends ErrorMsg {
}

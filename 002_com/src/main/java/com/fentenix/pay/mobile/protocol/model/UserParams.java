package com.fentenix.pay.mobile.protocol.model;

/**
 * The parameter list of the user type request.
 */
public class UserParams extends AuthParams {
}

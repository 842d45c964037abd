package com.fentenix.event;

import java.io.Serializable;

/**
 * Common header fields for report messages, written as msgtype and terminalid.
 */
public abstract class BaseMessage implements Serializable {
	public int msgType;
	public String terminalId;
}

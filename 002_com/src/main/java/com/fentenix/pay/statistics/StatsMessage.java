package com.fentenix.pay.statistics;

/**
 * What every statistics report carries: its message type (3 a transaction, 4 events) and the
 * terminal it comes from.
 */
public abstract class StatsMessage {
	public int msgType;
	public String terminalId;
}

package com.fentenix.pay.statistics;

/**
 * Common head of a statistics message: its type (3 transaction, 4 events) and the terminal that
 * sends it.
 */
public abstract class StatsMessage {

	public int msgType;
	public String terminalId;
}

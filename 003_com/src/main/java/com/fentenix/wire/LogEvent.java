/*
 * Writes a log record as a count of 4, then session id, event time, level and detail in that fixed
 * order.
 */
package com.fentenix.wire;

import java.io.IOException;

public final class LogEvent implements Packable {

    public String sessionId = "";
    public long eventTime = 0L;
    public int level = 0;
    public String detail = "";

    @Override
	public final void write(com.fentenix.wire.PacketWriter pw) throws IOException {
        pw.writeCount(4);
        pw.writeString(sessionId);
        pw.writeLong(eventTime);
        pw.writeInt(level);
        pw.writeString(detail);
    }

}

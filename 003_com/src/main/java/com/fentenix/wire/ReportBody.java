package com.fentenix.wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The report body of an Envelope (type 1): the events it carries.
 */
public final class ReportBody implements Packable {
	public List<MapMessage> events = new ArrayList<MapMessage>();

	@Override
	public final void write(PacketWriter pw) throws IOException {
		pw.writeCount(1);
		pw.writeSize(events.size());
		for (MapMessage event : events) {
			pw.writeObject(event);
		}
	}
}

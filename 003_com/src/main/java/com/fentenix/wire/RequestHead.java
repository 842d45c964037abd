package com.fentenix.wire;

import java.io.IOException;

/**
 * The head of a SessionRequest. No caller fills it yet, so it carries no fields.
 */
public final class RequestHead implements Packable {

	@Override
	public final void write(PacketWriter pw) throws IOException {
		pw.writeCount(0);
	}
}

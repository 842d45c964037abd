package com.fentenix.wire;

import java.io.IOException;

/**
 * Extra order information nested in OrderParams. No caller fills it yet, so it carries no fields.
 */
public final class ExtInfo implements Packable {

	@Override
	public final void write(PacketWriter pw) throws IOException {
		pw.writeCount(0);
	}
}

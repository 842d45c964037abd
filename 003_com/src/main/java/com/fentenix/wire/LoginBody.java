package com.fentenix.wire;

import java.io.IOException;

/**
 * The login body of an Envelope (type 2). No caller fills it yet, so it carries no fields.
 */
public final class LoginBody implements Packable {

	@Override
	public final void write(PacketWriter pw) throws IOException {
		pw.writeCount(0);
	}
}

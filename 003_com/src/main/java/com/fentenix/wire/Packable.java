package com.fentenix.wire;

import java.io.IOException;

/**
 * A message of the binary beacon format: writes its field count, then its fields in order.
 */
public interface Packable {

	void write(PacketWriter pw) throws IOException;
}

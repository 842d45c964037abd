/*
 * Writes a signed payload as a count of 5, then timestamp, version, token, raw payload bytes and
 * signature. The defaults give version 1 and an empty, non-null payload.
 */
package com.fentenix.wire;

import java.io.IOException;

public final class SignedPacket implements Packable {

    public long timestamp = 0L;
    public int version = 1;
    public String token = "";
    public byte[] payload = new byte[0];
    public String signature = "";

    @Override
	public final void write(com.fentenix.wire.PacketWriter pw) throws IOException {
        pw.writeCount(5);
        pw.writeLong(timestamp);
        pw.writeInt(version);
        pw.writeString(token);
        pw.writeBytes(payload);
        pw.writeString(signature);
    }

}

/*
 * Serializes a tagged union: a field count of 2, then messageType, then the one body that the type
 * selects (1 report, 2 login, 3 signed packet). The other two bodies are not written.
 */
package com.fentenix.wire;

import java.io.IOException;

public final class Envelope implements Packable {

    public int messageType = -1;
    public com.fentenix.wire.LoginBody loginBody;
    public com.fentenix.wire.ReportBody reportBody;
    public com.fentenix.wire.SignedPacket packet;

    @Override
	public final void write(com.fentenix.wire.PacketWriter pw) throws IOException {
        pw.writeCount(2);
        pw.writeInt(messageType);
        switch (messageType) {
        case 1:
            pw.writeObject(reportBody);
            break;
        case 2:
            pw.writeObject(loginBody);
            break;
        case 3:
            pw.writeObject(packet);
            break;
        // The default -1 lands here, so messageType must be set before writing.
        default:
            throw new IOException("unknown TMessageType");
        }
    }

}

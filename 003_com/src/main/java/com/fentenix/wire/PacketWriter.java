/*
 * Wraps a DataOutputStream around an in-memory buffer. Every write method appends to that one
 * buffer and returns this for chaining, and pack runs a single message through writeObject and
 * returns the bytes.
 */
package com.fentenix.wire;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes Packable messages big-endian: counts and sizes as int, a null as the count -1, strings
 * and byte arrays as their length followed by their bytes (UTF-8 for strings).
 */
public final class PacketWriter {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	public static byte[] pack(Packable message) throws IOException {
		PacketWriter pw = new PacketWriter();
		pw.writeObject(message);
		return pw.toByteArray();
	}

	public final PacketWriter writeCount(int count) throws IOException {
		out.writeInt(count);
		return this;
	}

	public final PacketWriter writeSize(int size) throws IOException {
		// A size is written exactly as a count: four big-endian bytes.
		return writeCount(size);
	}

	public final PacketWriter writeNull() throws IOException {
		// -1 marks null for strings, byte arrays and objects alike. A non-null empty array writes
		// length 0, so the two stay distinct.
		return writeCount(-1);
	}

	public final PacketWriter writeInt(int value) throws IOException {
		out.writeInt(value);
		return this;
	}

	public final PacketWriter writeLong(long value) throws IOException {
		out.writeLong(value);
		return this;
	}

	public final PacketWriter writeDouble(double value) throws IOException {
		out.writeDouble(value);
		return this;
	}

	public final PacketWriter writeBoolean(boolean value) throws IOException {
		out.writeBoolean(value);
		return this;
	}

	public final PacketWriter writeBytes(byte[] value) throws IOException {
		if (value == null) {
			return writeNull();
		}
		out.writeInt(value.length);
		out.write(value);
		return this;
	}

	public final PacketWriter writeString(String value) throws IOException {
		// The length prefix counts UTF-8 bytes, not characters, so "é" is written with length 2.
		return writeBytes(value == null ? null : value.getBytes("UTF-8"));
	}

	public final PacketWriter writeObject(Packable value) throws IOException {
		if (value == null) {
			return writeNull();
		}
		value.write(this);
		return this;
	}

	public final byte[] toByteArray() throws IOException {
		// Flushed before the buffer is read so that nothing written is left behind in the stream.
		out.flush();
		return bytes.toByteArray();
	}
}

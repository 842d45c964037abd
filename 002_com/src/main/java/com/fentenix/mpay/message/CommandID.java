package com.fentenix.mpay.message;

/**
 * Marks the messages of the update protocol, whose envelope carries a CommandID.
 */
public interface CommandID {
}

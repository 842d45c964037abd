package com.fentenix.mpay.downmgr;

/**
 * The caller's hook on an engine download; the update service passes none.
 */
public interface IDownLoad {
}

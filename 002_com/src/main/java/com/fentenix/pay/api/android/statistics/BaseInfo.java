/*
 * Shared base for the statistics records, giving each one the msgtype code and terminalid that the
 * subclasses' getJSONObject methods write. msgtype is a plain int with no check against the
 * MSGTYPE_ constants.
 */
package com.fentenix.pay.api.android.statistics;

import java.io.Serializable;

public abstract class BaseInfo implements Serializable {
    /**
     * 终端硬件信息
     */
    public static final int MSGTYPE_TERMIAL_HARD = 0;

    /**
     * 终端软件信息
     */
    public static final int MSGTYPE_TERMIAL_SOFT = 1;

    /**
     * 应用信息
     */
    public static final int MSGTYPE_APP = 2;

    /**
     * 交易信息
     */
    public static final int MSGTYPE_TRANS = 3;

    /**
     * 事件信息
     */
    public static final int MSGTYPE_EVENT = 4;

    /**
     * 报文类型。取值：
     * 0-终端硬件信息；
     * 1-终端软件信息；
     * 2-应用信息；
     * 3-交易信息；
     * 4-事件信息
     */
    public int msgtype;

    /**
     * 终端唯一ID
     */
    public String terminalid;

}

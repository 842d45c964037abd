/*
 * Stand-in for the absent China Mobile MM client signing SDK (com.ccit.mmwlan): the server
 * addresses of the pad client. Only the members the MM purchase SDK calls.
 */
package com.ccit.mmwlan.vo;

public class IPDress_ForPad {
    String applySecCertIp;
    String getDeviceNameIp;
    String deviceOuthIp;

    public void setStrApplySecCertIP(String ip) {
        applySecCertIp = ip;
    }

    public void setStrGetDeviceName(String ip) {
        getDeviceNameIp = ip;
    }

    public void setStrDeviceOuthIp(String ip) {
        deviceOuthIp = ip;
    }
}

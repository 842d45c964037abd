/*
 * Stand-in for the absent China Mobile MM client signing SDK (com.ccit.mmwlan): the server address
 * and SMS number of the phone client. Only the members the MM purchase SDK calls.
 */
package com.ccit.mmwlan.phone;

public class IPDress_ForPhone {
    String applySecCertIp;
    String smsNumber;

    public void setStrApplySecCertIP(String ip) {
        applySecCertIp = ip;
    }

    public void setStrSMSNumber(String number) {
        smsNumber = number;
    }
}

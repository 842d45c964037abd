/*
 * Runs a 60-second countdown off the UI thread. About once a second it posts the whole seconds
 * left to the owning SmsCodeWidget's handler as message 0, and it posts message 1 when time runs
 * out.
 */
package com.unionpay.mpay.widgets;

import android.os.Message;

final class CountdownThread extends Thread
{
    final int totalSeconds;
    final SmsCodeWidget owner;

    CountdownThread(SmsCodeWidget smscodewidget)
    {
        super();
        owner = smscodewidget;

        totalSeconds = 60;
    }

    public final void run()
    {
        long timeout = System.currentTimeMillis() + (totalSeconds * 1000);
        long now = 0L;
        do
        {
            int left = 0;
            now = System.currentTimeMillis();
            if (now > timeout)
                break;

            // Right after start, (60000 + 60) / 1000 gives 60; once fewer than 940 ms remain, the
            // result is 0 and the loop ends.
            left = (int) ((timeout - now + (long) totalSeconds) / 1000L);
            if (left <= 0)
                break;

            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = left;
            owner.handler.sendMessage(msg);
            try
            {
                sleep(1000L);
            }
            catch (InterruptedException e)
            {
                // An interrupt still sends message 1, so the button is re-enabled rather than left
                // counting.
                owner.handler.sendEmptyMessage(1);
                return;
            }
        }
        while (true);

        owner.handler.sendEmptyMessage(1);
    }
}

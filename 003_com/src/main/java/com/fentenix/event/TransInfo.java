/*
 * Records when a payment starts and reports how long it took. saveTransFlag writes the current
 * time to the internal file "trans_flag", and loadTransFlag reads that file back. reportTransInfo
 * takes a record's begTime and turns it into elapsed seconds with secondsSince. It then fills in
 * device and client fields and posts the record as JSON from a new thread through postTransInfo.
 * Saving and reporting both run only when isTransInfoEnabled finds the "trans_info_switch" setting
 * on.
 */
package com.fentenix.event;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.payhub.PayProcess;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfoUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

/**
 * 支付数据收集
 */
public class TransInfo
{
    private static final String TAG = TransInfo.class
            .getSimpleName();

    /**
     * 计算支付耗时 单位：秒
     * 
     * @param timeText 开始支付时间，格式 yyyy-MM-dd HH:mm:ss
     * @return 秒数；小于 0 或超过 30 分钟时为 0，解析失败为 -1
     */
    private static long secondsSince(String timeText)
    {
    	// The pattern must match begTime exactly, otherwise parse throws and the method returns
    	// -1; a new formatter is built on each call.
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            Date prev = new Date();
            Date now = df.parse(timeText);
            // Elapsed milliseconds is current time minus the parsed start. For example, a start of
            // 10:00:00 read at 10:02:05 gives 125000 ms, which is 125 seconds.
            long diff = prev.getTime() - now.getTime();

            long second = diff / 1000;

            // A start in the future (negative) or more than 1800 seconds ago is reported as 0, not
            // as its real value.
            if (second < 0 || second > 30 * 60)
            {
                return 0;
            }

            LogUtil.log("TRANSINFO second: " + second);

            return second;
        } catch (Exception e)
        {
            LogUtil.log(e.toString());
            // A parse error gives -1, so callers can tell it apart from the clamped 0.
            return -1;
        }

    }

    /**
     * 保存支付标志
     * <p/>
     * 保存当前支付的开始支付时间
     */
    public static void saveTransFlag(PayProcess pay)
    {
        // Nothing is written when collection is switched off for the merchant.
        if (isTransInfoEnabled(pay))
        {
            try
            {
                String timeText = FormatUtils.getCurrentDateTime();

                // The delete runs before the write, and both use the same name "trans_flag" that
                // loadTransFlag reads.
                DeviceInfoUtils.deleteCacheDir("trans_flag", pay.context);
                DeviceInfoUtils.writeInternalFile(timeText, "trans_flag", pay.context);

            } catch (Exception e)
            {
                // Errors are only logged, so a failed write never breaks the payment flow.
                LogUtil.log(e.toString());
            }

        }

    }

    /**
     * 读支付标志
     */
    public static String loadTransFlag(PayProcess pay)
    {
        // Unlike saving, reading is not gated by the switch and returns whatever the file holds.
        String beginTime = DeviceInfoUtils.readInternalFile(pay.context, "trans_flag");
        return beginTime;
    }


    /**
     * 校验商户是否支持事件收集
     */
    private static boolean isTransInfoEnabled(PayProcess pay)
    {

        // A missing config means collection is off.
        if (pay.config != null)
        {
            // An absent key defaults to "true", so collection is on unless the value is set to
            // something other than "true" in any letter case.
            String flag = pay.config.getString("trans_info_switch", "true");

            if ("true".equalsIgnoreCase(flag))
            {
                return true;
            }

        }
        return false;
    }

    /**
     * 上报支付信息
     */
    public static void reportTransInfo(PayProcess pay, PayRecordInfo record)
    {
        if (!isTransInfoEnabled(pay))
        {
            return;
        }

        // The final local lets the anonymous Thread below capture the record.
        final PayRecordInfo payRecord = record;

        // 获取开始支付时间
        String beginTime = payRecord.begTime;

        // With no start time there is nothing to measure, so no report is sent.
        if (TextUtils.isEmpty(beginTime))
        {
            return;
        }

        // The string can be "-1" after a parse error or "0" after clamping.
        String second = secondsSince(beginTime) + "";

        payRecord.msgType = 3;


        payRecord.imsi = DeviceInfoUtils.getSubscriberId(pay.context);
        payRecord.terminalId = DeviceInfoUtils.getDeviceCode(pay.context);
        payRecord.cltVersion = "3.2.73";
        try
        {
            // The type is "apk" when the running app's own package has that exact name, and "jar"
            // otherwise. If the lookup throws, cltType keeps its previous value.
            if ("com.fentenix.pay.mobile.iapppaysecservice".equals(pay.context.getPackageManager()
                    .getPackageInfo(pay.context.getPackageName(), 0).packageName))
            {
                payRecord.cltType = "apk";
            } else
            {
                payRecord.cltType = "jar";
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            LogUtil.log(e.toString());
        }


        payRecord.netType = DeviceInfoUtils.getNetworkType(pay.context);
        payRecord.begTime = beginTime;

        payRecord.transTime = second;

        // The HTTP post runs off the caller's thread, because Android rejects network calls on the
        // main thread. Its status code is discarded.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // If building the JSON fails, it is logged and nothing is sent.
                    postTransInfo(payRecord.toJson());
                } catch (JSONException e)
                {
                    LogUtil.log(e.toString());
                }

            }
        }.start();

    }

    /**
     * 数据上传
     *
     * @return HTTP_CODE 200：成功 其他：失败
     */
    private static int postTransInfo(JSONObject jsonObject)
    {

        try
        {
            HttpPost httpRequestPost = new HttpPost(
                    "http://stats.paysdk.example:4082/useractive");

            LogUtil.log("TRANSINFO: " + jsonObject.toString());

            StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
            entity.setContentEncoding("UTF-8");
            // 发送请求实体
            httpRequestPost.setEntity(entity);

            // Each call creates its own client. The finally block shuts down its connection
            // manager whether execute succeeds or throws.
            DefaultHttpClient client = new DefaultHttpClient();
            int HTTP_CODE;
            try
            {
                HttpResponse response = client.execute(httpRequestPost);
                HTTP_CODE = response.getStatusLine().getStatusCode();
                if (response.getEntity() != null)
                {
                    // The response body is drained before shutdown, since only the status code is
                    // used.
                    response.getEntity().consumeContent();
                }
            } finally
            {
                client.getConnectionManager().shutdown();
            }

            if (HTTP_CODE == 200)
            {
                LogUtil.log("TRANSINFO:  success");
            } else
            {
                LogUtil.log("TRANSINFO: fail status: " + HTTP_CODE);
            }

            // Any status is returned as is; any exception along the way returns -1 instead.
            return HTTP_CODE;

        } catch (Exception e)
        {
            LogUtil.log(e.toString());
            return -1;
        }


    }


}

/*
 * Turns a delimited key=value string into a JSONObject; AbstractAliPay uses it to read the payment
 * SDK result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.config.alipay;

import org.json.JSONObject;

public final class ParamParser
{

    public ParamParser()
    {
    }

    /**
     * s1 is a regex for split. Each key is the text before the first '=' and the value is the
     * rest, so "a=b=c" gives key a, value b=c; a part with no '=' throws, the loop ends, and the
     * pairs parsed so far are returned.
     */
    public static JSONObject parseToJson(String s, String s1)
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            String as[] = s.split(s1);
            for(int i = 0; i < as.length; i++)
            {
                String as1[] = as[i].split("=");
                jsonobject.put(as1[0], as[i].substring(1 + as1[0].length()));
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
      
        return jsonobject;
    }

}

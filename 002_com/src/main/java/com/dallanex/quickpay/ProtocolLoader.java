package com.dallanex.quickpay;

public final class ProtocolLoader {

    DallanexActivity activity;
    String defaultNotifyKey;
    String notifyKey;
    static int maxRetry = 3;
    int retryCount = 0;

    public ProtocolLoader(DallanexActivity activity1) {
        
        activity = activity1;
    }   
    public final void fetchProtocol() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show("正在加载协议...");
        HttpClient2 client = HttpClient2.getInstance(activity);
        HttpRequest request = new HttpRequest("900001", 3, new String[][] {
            {
                "P400001_protocol", "1"
            }
        }, activity);
        client.post(activity, "http://m.quickpay.example:8080/wirelessbusi/commenurl", request, new HttpCallback(
            new ProtocolResponseHandler(this, dialog)));
    }

    public final void fetchNotify(PayInfo payinfo, String bankCode, String bankName) {
    	defaultNotifyKey="P400001_notify_default";
        String merchinteId = activity.merchantId;
        StringBuilder mobileBuilder = (new StringBuilder()).append(activity.orderInfo.getMobile());
        notifyKey = (new StringBuilder("P400001_notify_")).append(
            mobileBuilder).append("_").append(merchinteId).append("_").append(bankCode).toString();

        HttpClient2 client = HttpClient2.getInstance(activity);
        HttpRequest request = new HttpRequest("900001", 3, new String[][] {
        	{defaultNotifyKey,"1"},
            {
                notifyKey, "1"
            }
        }, activity);
        client.post(activity, "http://m.quickpay.example:8080/wirelessbusi/commenurl", request, new HttpCallback(
            new NotifyResponseHandler(this, payinfo, bankCode, bankName)));
    }

}

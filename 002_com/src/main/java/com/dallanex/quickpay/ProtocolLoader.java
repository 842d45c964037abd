/*
 * Fetches server text for the payment screen. fetchProtocol loads the protocol text behind a
 * loading dialog and hands the reply to ProtocolResponseHandler. fetchNotify requests a
 * bank-specific notify entry and a default one, and hands the reply to NotifyResponseHandler. Both
 * send request code 900001 through the shared AsyncHttpClient instance. NotifyResponseHandler
 * reads the keys and retryCount set here, and calls fetchNotify again on failure.
 */
package com.dallanex.quickpay;

public final class ProtocolLoader {

    DallanexActivity activity;
    String defaultNotifyKey;
    String notifyKey;
    /**
     * Static, so every loader shares this limit, while retryCount is kept per loader.
     */
    static int maxRetry = 3;
    int retryCount = 0;

    public ProtocolLoader(DallanexActivity activity1) {
        
        activity = activity1;
    }   
    public final void fetchProtocol() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.showMessage("正在加载协议...");
        AsyncHttpClient client = AsyncHttpClient.getInstance(activity);
        RequestParams2 request = new RequestParams2("900001", 3, new String[][] {
            {
                "P400001_protocol", "1"
            }
        }, activity);
        client.sendRequest(activity, "http://m.quickpay.example:8080/wirelessbusi/commenurl", request, new ResponseHandler(
            new ProtocolResponseHandler(this, dialog)));
    }

    public final void fetchNotify(BankHeaderView payinfo, String bankCode, String bankName) {
    	// The keys are stored on the loader before sending because NotifyResponseHandler uses them
    	// to pick values out of the reply.
    	defaultNotifyKey="P400001_notify_default";
        String merchinteId = activity.shortBankName;
        StringBuilder mobileBuilder = (new StringBuilder()).append(activity.orderInfo.getValidDate());
        // Key layout: "P400001_notify_" + order value + "_" + short bank name + "_" + bankCode;
        // for example, parts A, B and 01 give P400001_notify_A_B_01.
        notifyKey = (new StringBuilder("P400001_notify_")).append(
            mobileBuilder).append("_").append(merchinteId).append("_").append(bankCode).toString();

        AsyncHttpClient client = AsyncHttpClient.getInstance(activity);
        RequestParams2 request = new RequestParams2("900001", 3, new String[][] {
        	{defaultNotifyKey,"1"},
            {
                notifyKey, "1"
            }
        }, activity);
        client.sendRequest(activity, "http://m.quickpay.example:8080/wirelessbusi/commenurl", request, new ResponseHandler(
            new NotifyResponseHandler(this, payinfo, bankCode, bankName)));
    }

}

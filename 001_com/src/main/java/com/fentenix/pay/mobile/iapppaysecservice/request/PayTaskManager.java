/*
 * Sends payment-service requests on a background thread, signs each one, and hands the parsed
 * reply to a dialog callback. Each public request method stamps the request with the current token
 * id and the next message sequence number. It then pairs the request with an empty response object
 * of the expected type and a command name, and starts a PayTask. The task checks connectivity on
 * the UI thread and waits for pricing data. It then signs the JSON body into a Body-Sign header,
 * posts it, parses the reply into the paired response, and verifies the reply's signature. Any
 * failure replaces the response with a bare one that carries only a return code.
 */
package com.fentenix.pay.mobile.iapppaysecservice.request;

import android.os.AsyncTask;

import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.DialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpRequester;
import com.fentenix.pay.mobile.iapppaysecservice.http.SignedResponse;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyInfoStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;
import com.fentenix.pay.mobile.protocol.request.AccountRequest;
import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.protocol.request.BindRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeOrderRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeParams;
import com.fentenix.pay.mobile.protocol.request.ChargeRequest;
import com.fentenix.pay.mobile.protocol.request.PassportRequest;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;
import com.fentenix.pay.mobile.protocol.request.SignedRequest;
import com.fentenix.pay.mobile.protocol.request.TokenRequest;
import com.fentenix.pay.mobile.protocol.request.UnbindRequest;
import com.fentenix.pay.mobile.protocol.response.AccountResponse;
import com.fentenix.pay.mobile.protocol.response.BindResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeResponse2;
import com.fentenix.pay.mobile.protocol.response.ChargeResult;
import com.fentenix.pay.mobile.protocol.response.ChargeResult2;
import com.fentenix.pay.mobile.protocol.response.PassportResponse;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.TokenResponse;
import com.fentenix.pay.mobile.protocol.response.UnbindResponse;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayTaskManager {

  private static AtomicInteger sequence = new AtomicInteger(1); // 请求序号1~10000，>10000后从1重新开始计数

  /**
   * Created lazily by the first task whose request has commandId 1, then shared by every later
   * task through the singleton.
   */
  private PayPreferences connector = null;
  /**
   * Built eagerly when the class loads, so getInstance never returns null.
   */
  private static PayTaskManager instance = new PayTaskManager();

  private PayTaskManager() {
  }

  /**
   * 获取请求序号
   */
  private static synchronized int nextSequence() {
    // The check, the reset and getAndIncrement all run under the class lock, so two callers cannot
    // both see an out-of-range value. For example, once 10000 is handed out the counter holds
    // 10001, so the next call resets it to 1 and returns 1. The <= 0 test also recovers after int
    // overflow.
    if (sequence.get() > 10000 || sequence.get() <= 0) {
      sequence.set(1);
    }
    return sequence.getAndIncrement();
  }

  public static synchronized PayTaskManager getInstance() {
    return instance;
  }

  public final void requestAccount(PayHub activity, BindRequest request,
      DialogCallback listener) {

    request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
    request.setMsgId(nextSequence());
    // Only this method sets a flag, and it pairs the request with a BindResponse under the
    // "account" command.
    request.setFlag("0");

    new PayTask(new TaskParams(activity, "account", request,
        new BindResponse(), listener)).execute();
  }

  public final void requestCharge(PayHub activity, ChargeOrderRequest request,
      DialogCallback listener) {

    request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
    request.setMsgId(nextSequence());

    // This method and requestChargeAlt both use the "charge" command but parse into different
    // response types.
    new PayTask(new TaskParams(activity, "charge", request,
        new ChargeResult2(), listener)).execute();
  }

  public final void requestChargeAlt(PayHub activity, ChargeRequest request,
      DialogCallback listener) {
    request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
    request.setMsgId(nextSequence());

    new PayTask(new TaskParams(activity, "charge", request,
        new ChargeResponse(), listener)).execute();

  }

  public final void requestToken(PayHub activity, TokenRequest request,
      DialogCallback listener) {

    // Logs only whether a token id exists, never its value.
    Logger.debug("tokenid: " + (OpenIdManager.getInstance().getTOKEN_ID() != null ? "***" : null));
    request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
    request.setMsgId(nextSequence());

    TaskParams param =
        new TaskParams(activity, "account", request,
            new TokenResponse(), listener);

    new PayTask(param).execute();
  }

  public final void requestBindAccount(PayHub activity, UnbindRequest request,
      DialogCallback listener) {
    request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
    request.setMsgId(nextSequence());

    TaskParams param =
        new TaskParams(activity, "account", request,
            new UnbindResponse(), listener);
    new PayTask(param).execute();
  }

  public final void requestPassport(PayHub activity, PassportRequest request,
      DialogCallback listener) {
    request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
    request.setMsgId(nextSequence());

    new PayTask(new TaskParams(activity, "passport", request,
        new PassportResponse(), listener)).execute();
  }

  public final void requestRecharge(PayHub activity, AccountRequest request,
      DialogCallback listener) {
    request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
    request.setMsgId(nextSequence());

    TaskParams param =
        new TaskParams(activity, "account", request,
            new ChargeResult(), listener);
    new PayTask(param).execute();
  }

  public final void requestQuery(PayHub activity, ChargeParams request,
      DialogCallback listener) {
    request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
    request.setMsgId(nextSequence());

    new PayTask(new TaskParams(activity, "account", request,
        new AccountResponse(), listener)).execute();
  }

  public final void requestUnbind(PayHub activity, QueryRequest request,
      DialogCallback listener) {
    request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
    request.setMsgId(nextSequence());

    TaskParams param =
        new TaskParams(activity, "account", request,
            new ChargeResponse2(), listener);

    new PayTask(param).execute();
  }

  /**
   * Mutable holder passed into a task, whose response field the task replaces on failure.
   * retryDelay is a wait in milliseconds before sending, and the default 0 skips the wait.
   */
  static final class TaskParams {
    public PayHub activity;
    public String commandName;
    public BaseRequest request;
    public BaseResponse response;
    public DialogCallback listener;
    public int retryDelay = 0;

    public TaskParams(PayHub activity, String commandName, BaseRequest request,
        BaseResponse response, DialogCallback listener) {
      this.activity = activity;
      this.commandName = commandName;
      this.request = request;
      this.response = response;
      this.listener = listener;
    }
  }

  /**
   * Inner (non-static) class, so each task reads and fills the manager's shared connector.
   */
  final class PayTask extends AsyncTask<Void, Void, Void> {
    private TaskParams params = null;
    private boolean netConnected = false;
    private String randomKey;

    public PayTask(TaskParams params) {
      this.params = params;
      // Captured once per task, so the same key signs the outgoing body and checks the reply even
      // if OpenIdManager's key changes meanwhile.
      this.randomKey = OpenIdManager.getInstance().getRANDOM_KEY();
    }

    @Override
    protected final void onPreExecute() {
      super.onPreExecute();

      // Runs on the UI thread before doInBackground, which reads this flag.
      netConnected = ToolUtils2.isNetworkConnected(params.activity.activity);

      if (!netConnected) {
        Logger.log("YeepayManager", "onPreExecute()",
            "Network invalid, return RetCode = -2");
        // When offline, the listener is notified here with -2 because onPostExecute only notifies
        // when netConnected is true. Either way the listener gets one call per task.
        params.response = new BaseResponse() {
        };
        params.response.setRetCode(-2);
        params.listener.onResponse(params.response);
        return;
      }

      EventManager.getInstance(params.activity.activity).saveEvent(1102);

      if (params != null && params.listener != null) {
        DialogCallback callback = params.listener;
      }
    }

    /**
     * Runs on the background thread and communicates only through params.response, so the returned
     * value is always null.
     */
    private Void doRequest() {
      // 等待初始化请求完成
      boolean preOrderFlag = PreGettingDataTask.getInstance().waitPricingFinish();
      // A failed pricing wait yields 9999, which onPostExecute delivers only if the network was
      // up.
      if (!preOrderFlag) {
        params.response = new BaseResponse() {
        };
        params.response.setRetCode(9999);
        return null;
      }

      // Refreshes the request's JSON package before the offline check, so it happens even when
      // nothing is sent.
      PreGettingDataTask.getInstance().freshJsonPackage(params.request);

      // The -2 response was already delivered in onPreExecute.
      if (!netConnected) {
        return null;
      }

      if (params.retryDelay > 0) {
        try {
          // An interrupted sleep is ignored and the request is sent anyway.
          Thread.sleep(params.retryDelay);
        } catch (Exception ignore) {
        }
      }
      SignedResponse result = null;

      try {
        HttpRequester requester = new HttpRequester(params.activity.activity);
        String req = null;
        try {
          req = params.request.toJson();
        } catch (Exception e) {
          Logger.log("YeepayManager", "doInBackground()", e.toString());
        }

        Logger.log(
            "YeepayManager",
            "doInBackground()",
            "request CommandID = " + params.request.commandId
                + "  and this is response CommandID = " + params.response.getCommandId());
        Logger.debug("req=" + (req != null ? "***" : null));
        try {
          Hashtable<String, String> header = new Hashtable<String, String>();
          String bodySign = null;

          // Selects the Body-Sign value by command. Command 1 signs the MD5 of the body with the
          // client modulus and private key. Command 769 encodes the MD5 with the request's own
          // signKey. Every other command hashes the body wrapped in the random key, so key "k" and
          // body "{}" give the MD5 of "k{}k".
          if (1 == params.request.commandId) {
            String reqDes = DesProxy.md5Hex(req);
            if (connector == null)
              connector = new PayPreferences(params.activity.activity);

            bodySign =
                DesProxy.signBeginMsg(reqDes, KeyInfoStore.getInstance()
                    .getClientModulusKey(), KeyInfoStore.getInstance()
                    .getClientPrivateKey());
          } else if (769 == params.request.commandId) {
            // If a 769 request is not a SignedRequest, this cast throws and the catch below logs
            // it. result then stays null and the reply becomes -99.
            SignedRequest signedreq = (SignedRequest) params.request;
            bodySign = DesProxy.encodeInitMsg(DesProxy.md5Hex(req), signedreq.signKey);
          }
          else {
            bodySign = DesProxy.md5Hex(randomKey + req + randomKey);
          }
          header.put("Body-Sign", bodySign);

          // The command name chosen by the public method serves as the request URL.
          String url = params.commandName;
          int callId = params.request.commandId;

          result = requester.request(url, req, header);
        } catch (Exception e) {
          Logger.log("YeepayManager", "doInBackground()", e.toString());
        }

        if (result != null) {
          String rsp = result.getBody();
          Logger.debug("resp=" + rsp);

          Logger.log(
              "YeepayManager",
              "doInBackground()",
              "respones CommandID = " + params.response.getCommandId()
                  + "  and this is request CommandID = " + params.request.commandId);
          // Fills the paired response object in place.
          params.response.parse(rsp);

          result.setType(params.response.getCommandId());

          // The signature is checked only on success replies (retCode 0) whose command id is not
          // 32785. A failed check turns the reply into 996.
          if (32785 != params.response.getCommandId()) {
            if (0 == params.response.getRetCode()) {
              PayPreferences prefs = connector;
              if (!result.checkSign(randomKey)) {
                params.response = new BaseResponse() {
                };
                params.response.setRetCode(996);
              }
            }
          }
        } else {
          // No reply (a network error, a thrown signing step or a null result) logs the event
          // again and yields -99.
          EventManager.getInstance(params.activity.activity).saveEvent(1102);
          Logger.log("YeepayManager", "doInBackground()", "no response!!");
          params.response = new BaseResponse() {
          };
          params.response.setRetCode(-99);
        }
      } catch (Exception e) {
        // Any other exception yields -1.
        params.response = new BaseResponse() {
        };
        params.response.setRetCode(-1);
        return null;
      }

      return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
      super.onPostExecute(result);

      Logger.debug("netConnect = " + netConnected);

      // 后处理
      if (netConnected && params != null && params.listener != null) {
        // Runs on the UI thread with whichever response doRequest left, whether parsed or
        // error-coded.
        params.listener.onResponse(params.response);
      }
    }

    @Override
    protected final Void doInBackground(Void... params) {
      return doRequest();
    }
  }
}

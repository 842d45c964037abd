/*
 * Sends a charge request synchronously on the caller's thread and returns a typed result or null.
 * sendRequest signs the JSON body into a Body-Sign header chosen by command id and posts it. It
 * parses the reply once into a generic PayResponse to read its command id and retCode, then checks
 * the reply signature. It hands the raw text to parseResponse, which parses it again into the
 * class that matches the reply's command id. Errors in these steps give a null return rather than
 * an error code.
 */
package com.fentenix.pay.mobile.iapppaysecservice.request;

import android.content.Context;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpRequester;
import com.fentenix.pay.mobile.iapppaysecservice.http.SignedResponse;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyInfoStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeOrderRequest;
import com.fentenix.pay.mobile.protocol.request.SignedRequest;
import com.fentenix.pay.mobile.protocol.response.BodyParser;
import com.fentenix.pay.mobile.protocol.response.ChargeResult2;
import com.fentenix.pay.mobile.protocol.response.GoodsListResponse;
import com.fentenix.pay.mobile.protocol.response.ListResponse;
import com.fentenix.pay.mobile.protocol.response.LoginResponse;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.protocol.response.ProfileResponse;
import com.fentenix.pay.mobile.protocol.response.SmsResponse;
import com.fentenix.pay.mobile.protocol.response.StatusResponse;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestManager {

  private static AtomicInteger sequence = new AtomicInteger(1); // 请求序号1~10000，>10000后从1重新开始计数

  private static RequestManager instance = new RequestManager();

  /**
   * 获取请求序号
   */
  private static synchronized int nextSequence() {
    // Works like the counter in the asynchronous manager but is a separate counter, so the two
    // number their requests independently; values run from 1 to 10000.
    if (sequence.get() > 10000 || sequence.get() <= 0) {
      sequence.set(1);
    }
    return sequence.getAndIncrement();
  }

  public static synchronized RequestManager getInstance() {
    return instance;
  }

  /**
   * 充值请求接口（阻塞式）
   * 
   * @param context
   * @param request
   * @return ChargeResult2
   */
  public static ChargeResult2 charge(Context context, ChargeOrderRequest request) {

    // Blocks until the reply is handled. The number goes into the sequence field, not the message
    // id that the asynchronous path sets.
    request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
    request.setSequence(nextSequence());

    // The cast holds for a null result or for a reply with command id 33026, which parseResponse
    // turns into a ChargeResult2; other reply ids map to other classes.
    return (ChargeResult2) sendRequest("charge", request,
        context);
  }

  private static PayResponse sendRequest(String command, BaseRequest request,
      Context ctx) {

    // Anonymous PayResponse used only for the first parse, to read the reply's command id, retCode
    // and token id.
    PayResponse response = new PayResponse() {
    };

    String req;
    HttpRequester requester = new HttpRequester(ctx);

    try {
      req = request.toJson();
    } catch (Exception e) {
      return null;
    }

    Logger.debug("req = " + req);

    SignedResponse result = null;
    try {
      Hashtable<String, String> header = new Hashtable<String, String>();
      String bodySign = null;
      // Body-Sign inputs depend on the command id. For 1, the body is combined with the client
      // private and modulus keys; for 769, with the request's signKey. Commands 17, 273 and 274
      // wrap the body in a fixed string, and all others wrap it in the current random key.
      if (1 == request.commandId) {
        bodySign = DesProxy.b(DesProxy.a(req), KeyInfoStore.getInstance().getClientPrivateKey(),
            KeyInfoStore.getInstance().getClientModulusKey());
      } else if (769 == request.commandId) {
    	SignedRequest signedreq = (SignedRequest)request;
        bodySign = DesProxy.c(DesProxy.a(req), signedreq.signKey);
      } else if (17 == request.commandId ||
                  273 == request.commandId||
                  274 == request.commandId ){
    	  // 用固定的abcdefghijklmnopqrstuvwx代替随机密钥计算sign
          bodySign = DesProxy.a("abcdefghijklmnopqrstuvwx"+req+"abcdefghijklmnopqrstuvwx");
      }else {
        bodySign =
            DesProxy.a(OpenIdManager.getInstance().getRANDOM_KEY() + req + OpenIdManager.getInstance().getRANDOM_KEY());
      }

      header.put("Body-Sign", bodySign);
      int commandId = request.commandId;

      result = requester.request(command, req, header);
    } catch (Exception e) {
      return null;
    }

    if (result != null) {
      String rsp = result.getBody();

      try {
        response.parse(rsp);
      } catch (Exception e) {
        return null;
      }
      Logger.debug("resp = " + rsp);
      result.setType(response.getCommandId());

      // A reply is accepted if it has retCode 0 with a valid signature (274 skips the check), if
      // its command id is 33026 whatever its retCode, or if its retCode is 15 or 102. Anything
      // else gives null.
      if (0 == response.getRetCode()) {
        // 命令274不校验sign
        if (274 == request.commandId) {
          return parseResponse(response, rsp);
        } else {
          // The random key is read when the check runs, not captured when the request is sent.
          if (!result.checkSign(OpenIdManager.getInstance().getRANDOM_KEY())) {
            return null;
          }

          return parseResponse(response, rsp);
        }

      } else if (33026 == response.getCommandId()) {

        return parseResponse(response, rsp);
      } else if (15 == response.getRetCode() || 102 == response.getRetCode()) {
        return parseResponse(response, rsp);
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * 解析响应
   */
  private static PayResponse parseResponse(PayResponse r, String rsp) {
    try {
      PayResponse resp = null;
      // Dispatches on the command id from the first parse and re-parses the raw text into the
      // matching class; an unknown id or any parse exception gives null.
      if (r.getCommandId() == 33537) {

        resp = new BodyParser();
        ((BodyParser) resp).parse(rsp);

        return resp;
      } else if (r.getCommandId() == 32769) {

        // 解析成功后更新tokenid
        OpenIdManager.getInstance().setTOKEN_ID(r.tokenId);

        resp = new LoginResponse();
        ((LoginResponse) resp).parse(rsp);

        return resp;
      } else if (r.getCommandId() == 32785) {

        resp = new ListResponse();
        ((ListResponse) resp).parse(rsp);

        return resp;
      } else if (r.getCommandId() == 32774) {

        resp = new OrderResponse();
        ((OrderResponse) resp).parse(rsp);

        return resp;
      } else if (r.getCommandId() == 32775) {

        resp = new SmsResponse();
        ((SmsResponse) resp).parse(rsp);

        return resp;
      } else if (r.getCommandId() == 32770) {

        resp = new ProfileResponse();
        ((ProfileResponse) resp).parse(rsp);

        return resp;
      } else if (r.getCommandId() == 33026) {

        resp = new ChargeResult2();
        ((ChargeResult2) resp).parse(rsp);

        return resp;
      } else if (r.getCommandId() == 33041) {

        resp = new GoodsListResponse();
        ((GoodsListResponse) resp).parse(rsp);

        return resp;
      } else if (r.getCommandId() == 33042) {

        resp = new StatusResponse();
        ((StatusResponse) resp).parse(rsp);

        return resp;
      } else {
        return null;
      }
    } catch (Exception localException) {
      return null;
    }
  }
}

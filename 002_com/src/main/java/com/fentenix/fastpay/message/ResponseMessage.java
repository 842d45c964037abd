/*
 * Base for parsed server replies: parseResponse copies header fields into public ints and strings,
 * checks the command ID against the one given at construction, and hands the Body string to the
 * subclass's onBody. toStringArray and toParamSchemas are helpers that subclasses can use to
 * decode arrays inside the body. Failures, checked or not, leave these methods as the original
 * throwable via sneakyThrow, so callers see JSONException or FastPayException without a throws
 * clause.
 */
package com.fentenix.fastpay.message;

import com.fentenix.fastpay.message.base.ParamItem;
import com.fentenix.fastpay.exception.FastPayException;
import com.fentenix.fastpay.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class ResponseMessage implements Serializable {
	/**
	 * The command ID this reply type accepts; a header carrying a different CommandID is rejected.
	 */
	private int expectedCommandId;

	public int commandId;
	public int msgId;
	public int version;
	public int keySeq;
	public int retCode;

	public String errorMsg;
	public String tokenId;

	public ResponseMessage(int expectedCommandId) {
		this.expectedCommandId = expectedCommandId;
	}

	/**
	 * 处理body
	 */
	public abstract void onBody(String jsonBody);

	/**
	 * parse response
	 */
	public final void parseResponse(JSONObject jsonResponse) {
		// Header fields that are absent or null in the JSON leave the matching field at its
		// previous value, which is 0 or null for a new object.
		try {
			if (jsonResponse == null) {
				throw new FastPayException("response is null.");
			}

			// handle Header
			JSONObject header = null;
			if (!jsonResponse.isNull("Header")) {
				header = jsonResponse.getJSONObject("Header");
			}

			if (header != null) {
				if (!header.isNull("CommandID")) {
					commandId = header.getInt("CommandID");
					// A missing CommandID skips this check, so only a present, different value is
					// rejected.
					if (expectedCommandId != commandId) {
						throw new FastPayException("response is invalid.");
					}
				}

				if (!header.isNull("MsgID")) {
					msgId = header.getInt("MsgID");
				}

				if (!header.isNull("Version")) {
					this.version = header.getInt("Version");
				}

				if (!header.isNull("TokenID")) {
					tokenId = header.getString("TokenID");
				}

				if (!header.isNull("RetCode")) {
					retCode = header.getInt("RetCode");
				}

				if (!header.isNull("ErrorMsg")) {
					errorMsg = header.getString("ErrorMsg");
				}

				if (!header.isNull("KeySeq")) {
					this.keySeq = header.getInt("KeySeq");
				}

				// Body is read only when a header exists; an absent, null or empty Body means
				// onBody is not called.
				String body = null;
				if (!jsonResponse.isNull("Body")) {
					body = jsonResponse.getString("Body");
				}

				if (!StringUtils.isEmpty(body)) {
					onBody(body);
				}
			} else {
				// A reply without a Header object is rejected even if it has a Body.
				throw new FastPayException("response is invalid.");
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}

	}

	/**
	 * string[]
	 * 
	 * @param jsonArray
	 * @return String[]
	 * @throws JSONException
	 */
	public static String[] toStringArray(JSONArray jsonArray) throws JSONException {
		int len = 0;
		// Null and empty arrays both give null rather than an empty array, so callers must check
		// for null.
		if (jsonArray != null) {
			len = jsonArray.length();
		} else {
			return null;
		}
		if (len == 0) {
			return null;
		}

		String[] string = new String[len];
		for (int i = 0; i < len; i++) {
			string[i] = jsonArray.getString(i);
		}
		return string;
	}

	/**
	 * Parses each element of the array into a ParamItem.
	 * 
	 * @param jsonArray
	 * @return list of ParamItem, or null if the array is null or empty
	 */
	public static ArrayList toParamSchemas(JSONArray jsonArray) {
		try {
			int len = 0;
			if (jsonArray != null) {
				len = jsonArray.length();
			} else {
				return null;
			}
			if (len == 0) {
				return null;
			}

			ArrayList list = new ArrayList(len);

			for (int i = 0; i < len; i++) {
				// Each element must itself be a string holding a JSON object; it is parsed
				// separately, and a non-object value fails the cast.
				JSONObject jsonParam = (JSONObject) (new JSONTokener(jsonArray
						.getString(i))).nextValue();
				ParamItem param = new ParamItem();
				if (jsonParam == null) {
					throw new FastPayException("JSONObject[ParamItem] is null");
				}

				// Keys are tried in this fixed order and only the first non-null one is kept; for
				// example, an object with both CardType and BankCode yields the name CardType.
				if (!jsonParam.isNull("BankName")) {
					param.name = "BankName";

					param.value = jsonParam.getString("BankName");
				} else if (!jsonParam.isNull("CardType")) {
					param.name = "CardType";

					param.value = jsonParam.getString("CardType");
				} else if (!jsonParam.isNull("BankCode")) {
					param.name = "BankCode";

					param.value = jsonParam.getString("BankCode");
				} else if (!jsonParam.isNull("CPID")) {
					param.name = "CPID";

					param.value = jsonParam.getString("CPID");
				} else if (!jsonParam.isNull("UserID")) {
					param.name = "UserID";

					param.value = jsonParam.getString("UserID");
				} else if (!jsonParam.isNull("NotifyURL")) {
					param.name = "NotifyURL";

					param.value = jsonParam.getString("NotifyURL");
				} else if (!jsonParam.isNull("AgreeNo")) {
					param.name = "AgreeNo";

					param.value = jsonParam.getString("AgreeNo");
				} else if (!jsonParam.isNull("SignType")) {
					param.name = "SignType";

					param.value = jsonParam.getString("SignType");
				} else if (!jsonParam.isNull("SignKey")) {
					param.name = "SignKey";

					param.value = jsonParam.getString("SignKey");
				} else if (!jsonParam.isNull("PhoneNum")) {
					param.name = "PhoneNum";

					param.value = jsonParam.getString("PhoneNum");
				} else if (!jsonParam.isNull("CardNum")) {
					param.name = "CardNum";

					param.value = jsonParam.getString("CardNum");
				} else if (!jsonParam.isNull("SecondConfirm")) {
					param.name = "SecondConfirm";

					param.value = jsonParam.getString("SecondConfirm");
				}

				// If none of the keys are present, a ParamItem with name and value unset is
				// still added.
				list.add(param);
			}
			return list;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Rethrows any throwable, checked or not, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased at runtime, so the original throwable is thrown unchanged
		// and the method never actually returns.
		throw (T) thrown;
	}
}

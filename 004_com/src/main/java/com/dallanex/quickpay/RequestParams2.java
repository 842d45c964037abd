package com.dallanex.quickpay;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import com.dallanex.quickpay.util.AesUtil;
import com.dallanex.quickpay.util.OrderIdGenerator;
import com.dallanex.quickpay.util.RsaUtil;

/**
 * Holds the parameters of a request. The text parameters are encrypted and
 * sent together with the function code, the rpid and the encrypted key.
 */
public final class RequestParams2 {

	/**
	 * Used only for the URL-encoded form. The encrypted text parameters are encoded as GBK
	 * instead.
	 */
	private static String charset = "UTF-8";

	/**
	 * Stored and returned by getLimit, and not read anywhere else in this class.
	 */
	public int limit = 256;

	protected ConcurrentHashMap textParams;
	protected ConcurrentHashMap fileParams;
	private Context context;
	public String funCode;

	/**
	 * Builds the parameters from the key=value pairs, joined by &amp;, of
	 * paramsObj.toString().
	 */
	public RequestParams2(String uri, Object paramsObj, Context context) {
		this.funCode = uri;
		this.context = context;

		// Init objects
		initMaps();

		String params = paramsObj.toString();
		if (params == null || "".equals(params)) {
			return;
		}
		// Splitting at the first "=" keeps only pairs that contain one. The value may itself
		// contain "=", and "a=" gives an empty value.
		String[] ps = params.split("&");

		for (int i = 0; i < ps.length; i++) {
			String p = ps[i];
			String[] fp = p.split("=", 2);
			if (fp != null && fp.length == 2) {
				putParam(fp[0], fp[1]);
			}
		}
	}

	/**
	 * 
	 * @param funCode
	 * @param limit
	 * @param paramsObj
	 *            employ paramsObj.toString() to get the result;
	 * @param context
	 */
	public RequestParams2(String funCode, int limit, Object paramsObj,
			Context context) {
		this.funCode = funCode;
		this.limit = limit;
		this.context = context;

		// Init objects
		initMaps();

		String params = paramsObj.toString();
		if (params == null || "".equals(params)) {
			return;
		}
		String[] ps = params.split("&");

		for (int i = 0; i < ps.length; i++) {
			String p = ps[i];
			String[] fp = p.split("=", 2);
			if (fp != null && fp.length == 2) {
				putParam(fp[0], fp[1]);
			}
		}
	}

	/**
	 * Each row needs at least two elements. A later row with the same key replaces an earlier one.
	 */
	public RequestParams2(String funCode, int limit, String[][] params,
			Context context) {

		this.funCode = funCode;
		this.limit = limit;
		this.context = context;

		// Init objects
		initMaps();

		for (String[] p : params) {
			putParam(p[0], p[1]);

			new StringBuilder("上传参数").append(p[0]).append(":").append(p[1]);
		}

	}

	/**
	 * Adds a key/value string pair to the request.
	 * 
	 * @param key
	 *            the key name for the new param.
	 * @param value
	 *            the value string for the new param.
	 */
	private void putParam(String key, String value) {
		// ConcurrentHashMap rejects null keys and values, so such pairs are skipped instead of
		// throwing.
		if (key != null && value != null) {
			textParams.put(key, value);
		}
	}

	/**
	 * Returns the parameters as key=value pairs joined by &amp;, with file
	 * parameters shown as FILE.
	 */
	@Override
	public final String toString() {
		// Pairs follow the maps' iteration order, not insertion order, and values are shown
		// unencrypted.
		StringBuilder result = new StringBuilder();

		for (ConcurrentHashMap.Entry<String, String> entry : (Set<ConcurrentHashMap.Entry<String, String>>) textParams
				.entrySet()) {
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			result.append(entry.getValue());
		}

		for (ConcurrentHashMap.Entry<String, FileParam> entry : (Set<ConcurrentHashMap.Entry<String, FileParam>>) fileParams
				.entrySet()) {
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			result.append("FILE");
		}

		return result.toString();
	}

	/**
	 * Builds a multipart body when there are file parameters, else a
	 * URL-encoded form; returns null if the parameters can't be encrypted.
	 */
	public final HttpEntity buildEntity() {

		HttpEntity entity = null;

		// Both branches send funCode, a fresh rpid, the encrypted AES key and the encrypted text
		// parameters. Key and rpid are new on every call, so two calls never give the same body.
		if (!fileParams.isEmpty()) {

			MultipartBody multipart = new MultipartBody();

			String uri = funCode;

			multipart.addPart("funCode", uri);

			// use OrderIdGenerator to generate rpid
			String rpid = OrderIdGenerator.generateId(context);
			multipart.addPart("rpid", rpid);

			new StringBuilder("funCode=").append(uri);
			// 生成aeskey
			String key = AesUtil.generateKey();

			// secretKey carries the newly generated AES key, encrypted by RsaUtil under the fixed
			// key string.
			multipart.addPart("secretKey", RsaUtil.encrypt(key,
					"30819F300D06092A864886F70D010101050003818D0030818902818100BA728AD0B0A61EBE827AE3F31F27B9CF8928A46FE7E6D1A567C7DD848F98E10FE69288F55720AB937AD8DFAAB1E1E28947316D1DFC11B40E767C9B97A18083E9B94982C439BCC483A0EBD752E095097D2E8F309905F0893AFF3915875491C3A4B6FF97C660FB34DE3967B65ACD9E6A023CDD75973AE466317D81C5FEFCF7EFCB0203010001"));

			String secretData;
			try {
				// The text goes through GBK, while the AES key bytes use the platform default
				// charset.
				secretData = AesUtil.encode(AesUtil.encrypt(
						encodeTextParams().getBytes("GBK"), key.getBytes()));
			} catch (Exception e) {
				new StringBuilder("请求参数加密明文错误:").append(encodeTextParams());
				e.printStackTrace();
				// Returning null here means no multipart body is built.
				return null;
			}

			multipart.addPart("secretData", secretData);

			int i = 0;
			int maxIdx = fileParams.entrySet().size() - 1;
			for (ConcurrentHashMap.Entry<String, FileParam> entry : (Set<ConcurrentHashMap.Entry<String, FileParam>>) fileParams
					.entrySet()) {
				FileParam param = entry.getValue();
				if (param.data != null) {
					// The last flag goes to the file entry at the final iteration index.
					boolean last = i == maxIdx;
					if (param.contentType != null) {
						multipart.addPart(entry.getKey(), param.getFileName(), param.data,
								param.contentType, last);
					} else {
						multipart.addPart(entry.getKey(), param.getFileName(), param.data, last);
					}
				}
				i++;
			}

			entity = multipart;
		} else {
			try {
				List paramList = buildParamList();
				if (paramList != null) {
					entity = new UrlEncodedFormEntity(paramList, charset);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return entity;
	}

	private void initMaps() {
		textParams = new ConcurrentHashMap();
		fileParams = new ConcurrentHashMap();
	}

	public final int getLimit() {
		return limit;
	}

	private List buildParamList() {

		List params = new LinkedList();

		String uri = funCode;

		params.add(new BasicNameValuePair("funCode", uri));

		// use OrderIdGenerator to generate rpid
		String rpid = OrderIdGenerator.generateId(context);
		params.add(new BasicNameValuePair("rpid", rpid));

		new StringBuilder("funCode=").append(uri);
		// 生成aeskey
		String key = AesUtil.generateKey();

		params.add(new BasicNameValuePair("secretKey", RsaUtil.encrypt(key,
				"30819F300D06092A864886F70D010101050003818D0030818902818100BA728AD0B0A61EBE827AE3F31F27B9CF8928A46FE7E6D1A567C7DD848F98E10FE69288F55720AB937AD8DFAAB1E1E28947316D1DFC11B40E767C9B97A18083E9B94982C439BCC483A0EBD752E095097D2E8F309905F0893AFF3915875491C3A4B6FF97C660FB34DE3967B65ACD9E6A023CDD75973AE466317D81C5FEFCF7EFCB0203010001")));

		String secretData;
		try {
			// Same encryption as the multipart branch. On failure the list is null.
			secretData = AesUtil.encode(AesUtil.encrypt(encodeTextParams().getBytes("GBK"),
					key.getBytes()));
		} catch (Exception e) {
			new StringBuilder("请求参数加密明文错误:").append(encodeTextParams());
			e.printStackTrace();
			return null;
		}

		params.add(new BasicNameValuePair("secretData", secretData));

		return params;
	}

	/**
	 * Joins the pairs with & and drops the trailing one, without URL escaping. Example: {a=1, b=2}
	 * gives "a=1&b=2", ordered by the map. An empty map gives "".
	 */
	private String encodeTextParams() {
		StringBuilder text = new StringBuilder();
		for (ConcurrentHashMap.Entry<String, String> entry : (Set<ConcurrentHashMap.Entry<String, String>>) textParams
				.entrySet()) {
			text.append(entry.getKey()).append("=").append(entry.getValue())
					.append("&");
		}
		if (text.length() > 1) {
			return text.substring(0, text.length() - 1);
		} else {
			return "";
		}
	}
}

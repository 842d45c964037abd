/*
 * Collects registration parameters as public fields and turns them into a JSON array of
 * {ParamName, ParamValue} objects for a request body. toParamArray also recounts the entries it
 * adds, and getParamCount returns that count. Callers must therefore build the array before
 * reading the count, as UserTypeRequest.getBody does.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegParamList implements Serializable {

	/**
	 * Returns the count from the latest toParamArray call, or 0 if it has never run.
	 */
	public final int getParamCount() {
        return this.paramCount;
    }

    /**
     * Entries follow a fixed order, regSource through pwdAns, and each string field adds one entry
     * only when non-null and non-empty. For example, with only msisdn and password set and
     * questionId left at 0, the array is Msisdn, Password, QuestionID and paramCount ends at 3.
     */
    public final JSONArray toParamArray() throws JSONException {
        JSONArray paramList = new JSONArray();
        // Reset first so that repeated calls count only this call's entries instead of adding to
        // the previous total.
        this.paramCount = 0;
        JSONObject json;
        if ((regSource != null) && (!"".equals(regSource))) {
            json = new JSONObject();
            json.put("ParamName", "RegSource");
            json.put("ParamValue", this.regSource);
            paramList.put(json); 
            this.paramCount += 1; 
        }
        if ((msisdn != null) && (!"".equals(msisdn))) {
            json = new JSONObject();
            json.put("ParamName", "Msisdn");
            json.put("ParamValue", this.msisdn);
            paramList.put(json); 
            this.paramCount += 1; 
        }
        
        if ((email != null) && (!"".equals(email))) {
            json = new JSONObject(); 
            json.put("ParamName", "Email"); 
            json.put("ParamValue",this.email);
            paramList.put(json); 
            this.paramCount += 1;    
        } 
        
        if ((userName != null) && (!"".equals(userName))) {
            json = new JSONObject(); 
            json.put("ParamName", "UserName"); 
            json.put("ParamValue", this.userName); 
            paramList.put(json); 
            this.paramCount += 1; 
        } 
        
        if ((password != null) && (!"".equals(password))) {
            json = new JSONObject(); 
            json.put("ParamName", "Password"); 
            json.put("ParamValue", this.password); 
            paramList.put(json); 
            this.paramCount += 1; 
        } 
        
        if ((payPwd != null) && (!"".equals(payPwd))) { 
            json = new JSONObject(); 
            json.put("ParamName", "PayPwd"); 
            json.put("ParamValue", this.payPwd); 
            paramList.put(json); 
            this.paramCount += 1; 
        } 
        
        // The key is written as ifSmsNotify, with a lowercase first letter unlike the other names.
        if ((ifSmsNotify != null) && (!"".equals(ifSmsNotify))) { 
            json = new JSONObject(); 
            json.put("ParamName", "ifSmsNotify"); 
            json.put("ParamValue", this.ifSmsNotify); 
            paramList.put(json); 
            this.paramCount += 1; 
        } 
        
        // questionId is an int defaulting to 0, so this entry is sent unless the field is set
        // negative. Its ParamValue is a JSON number, while all other values are strings.
        if (this.questionId >= 0) { 
            json = new JSONObject(); 
            json.put("ParamName", "QuestionID"); 
            json.put("ParamValue", this.questionId); 
            paramList.put(json); 
            this.paramCount += 1; 
        } 
        
        if ((this.pwdAns != null) && (!"".equals(this.pwdAns))) { 
            json = new JSONObject(); 
            json.put("ParamName", "PwdAns"); 
            json.put("ParamValue", this.pwdAns); 
            paramList.put(json);
            this.paramCount += 1; 
        } 
        
        return paramList;
    }

    /** 注册来源 */
    public String regSource;
    /** 手机号码 */
    public String msisdn;
    /** 邮箱 */
    public String email;
    /** 用户名称 */
    public String userName;
    /** 用户密码 */
    public String password;
    /** 支付密码 */
    public String payPwd;
    /** 是否需要短信通知 */
    public String ifSmsNotify;
    /** 问题ID */
    public int questionId;
    /** 问题答案 */
    public String pwdAns;
    /** 参数数量 */
    private int paramCount;
}

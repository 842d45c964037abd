/*
 * Collects user account fields and turns them into a JSON array of ParamName/ParamValue objects.
 * buildParams checks the fields in a fixed order, skips empty strings and adds one to paramCount
 * for each object it appends. getParamCount therefore reports a useful value only after
 * buildParams has run.
 */
package com.fentenix.pay.mobile.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserParams implements java.io.Serializable {

    public String regSource;
    
    /**
     * 手机号
     * 
     */
    public String msisdn;
    
    /**
     * 邮箱
     * 
     */
    public String email;

    public String userName;
    
    public String password;
    
    public String payPwd;
    
    public String ifSmsNotify;
    
    /**
     * 安全问题ID
     * 
     */
    public int questionId;
    
    /**
     * 安全问题答案
     * 
     */
    public String pwdAns;
    
    /**
     * Changed only by buildParams. It starts at 0, and buildParams adds to it without setting it
     * back first.
     */
    private int paramCount;
    


    /**
     * @return the paramCount
     */
    public final int getParamCount() {
        return paramCount;
    }

    /**
     * 构造参数项
     */
    public final JSONArray buildParams() throws JSONException{

        // The output order follows the checks below: RegSource, Msisdn, Email, UserName, Password,
        // PayPwd, ifSmsNotify, QuestionID, PwdAns. Each ParamName is a literal written as shown,
        // so ifSmsNotify starts in lowercase.
        JSONArray userParamArray = new JSONArray();
        JSONObject tmpObj = null;

        // A string field is sent only when it is neither null nor empty, and each string check
        // below follows the same rule.
        if(regSource!=null && !"".equals(regSource)){
            
            tmpObj = new JSONObject();
            
            tmpObj.put("ParamName", "RegSource");
            tmpObj.put("ParamValue", regSource);

            userParamArray.put(tmpObj);
            paramCount++;
            
        }

        if(msisdn!=null && !"".equals(msisdn)){
            
            tmpObj = new JSONObject();
            
            tmpObj.put("ParamName", "Msisdn");
            tmpObj.put("ParamValue", msisdn);

            userParamArray.put(tmpObj);
            paramCount++;
            
        }

        if(email!=null && !"".equals(email)){
            
            tmpObj = new JSONObject();
            
            tmpObj.put("ParamName", "Email");
            tmpObj.put("ParamValue", email);

            userParamArray.put(tmpObj);
            paramCount++;
            
        }

        if(userName!=null && !"".equals(userName)){
            
            tmpObj = new JSONObject();
            
            tmpObj.put("ParamName", "UserName");
            tmpObj.put("ParamValue", userName);

            userParamArray.put(tmpObj);
            paramCount++;
            
        }

        if(password!=null && !"".equals(password)){
            
            tmpObj = new JSONObject();
            
            tmpObj.put("ParamName", "Password");
            tmpObj.put("ParamValue", password);

            userParamArray.put(tmpObj);
            paramCount++;
            
        }

        if(payPwd!=null && !"".equals(payPwd)){
            
            tmpObj = new JSONObject();
            
            tmpObj.put("ParamName", "PayPwd");
            tmpObj.put("ParamValue", payPwd);

            userParamArray.put(tmpObj);
            paramCount++;
            
        }

        if(ifSmsNotify!=null && !"".equals(ifSmsNotify)){
            
            tmpObj = new JSONObject();
            
            tmpObj.put("ParamName", "ifSmsNotify");
            tmpObj.put("ParamValue", ifSmsNotify);

            userParamArray.put(tmpObj);
            paramCount++;
            
        }

        // questionId starts at 0, so QuestionID is included unless the field was set negative, and
        // its value goes in as a JSON number, not a string. Example: with only msisdn set to
        // "abc", the array holds Msisdn then QuestionID 0, and paramCount rises by 2.
        if(questionId>=0){
            
            tmpObj = new JSONObject();
            
            tmpObj.put("ParamName", "QuestionID");
            tmpObj.put("ParamValue", questionId);

            userParamArray.put(tmpObj);
            paramCount++;
            
        }

        if(pwdAns!=null && !"".equals(pwdAns)){
            
            tmpObj = new JSONObject();
            
            tmpObj.put("ParamName", "PwdAns");
            tmpObj.put("ParamValue", pwdAns);

            userParamArray.put(tmpObj);
            paramCount++;
            
        }


        return userParamArray;
    }

}

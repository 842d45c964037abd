/*
 * Serializable pair of string fields, a parameter name and value, with a toString that prints
 * both.
 */
package com.fentenix.pay.mobile.data;

public final class ParamPair implements java.io.Serializable {

    public String paramName;
    public String paramValue;

    @Override
    public final String toString(){

        return "ParamName:" + paramName 
            + " ParamValue:" + paramValue
            ;
    }
  

}

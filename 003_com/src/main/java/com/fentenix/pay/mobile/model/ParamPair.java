/*
 * Serializable name/value pair of strings; toString renders "ParamName:<name> ParamValue:<value>",
 * with null for an unset field.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

@SuppressWarnings({"unused", "serial"})
public final class ParamPair implements Serializable {
    public String paramName;
    public String paramValue;

    @Override
    public final String toString() {
        return new StringBuilder().append("ParamName:").append(paramName).append(" ParamValue:").append(paramValue).toString();
    }
}

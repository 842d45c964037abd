/*
 * Serializable name/value pair of strings whose toString prints both under ParamName and
 * ParamValue labels.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

public final class ParamItem implements Serializable {

	public final String toString() {
        return new StringBuilder().append("ParamName:").append(this.paramName).append(" ParamValue:")
                .append(this.paramValue).toString();
    }

    /** 参数名称 */
    public String paramName;
    /** 参数名值 */
    public String paramValue;
}
